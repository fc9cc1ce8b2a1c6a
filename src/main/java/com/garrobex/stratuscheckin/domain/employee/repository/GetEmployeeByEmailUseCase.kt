/*
 * Builds a Flow that loads the account's employee record by the saved email, emitting Loading
 * first and then a single Success or Error.
 */
package com.garrobex.stratuscheckin.domain.employee.repository

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.DeviceIdProvider
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository
import com.garrobex.stratuscheckin.main.model.Employee
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

class GetEmployeeByEmailUseCase @Inject constructor(
    private val employeeRepository: EmployeeRepository,
    private val preferenceRepository: PreferenceRepository,
    private val deviceIdProvider: DeviceIdProvider
) {
    operator fun invoke(): Flow<Resource<Employee>> = flow{


        emit(Resource.Loading())

        val email = preferenceRepository.getSavedEmail()
        // An empty saved email stops the flow after Loading, before the repository is touched.
        if(email.isEmpty()){
            emit(Resource.Error(Exception("Can't get account details. Email is empty")))
            return@flow
        }

        val employee = withContext(Dispatchers.IO){
            employeeRepository.getEmployeeByEmail(email)
        }
        // Fields are fetched in a separate call and may be null even when the employee exists.
        val fields = withContext(Dispatchers.IO){
           employeeRepository.getEmployeeFieldsMapByEmail(email)
        }

        if(employee != null){
            // A null fields map leaves employee.fields null; otherwise a copy of the map is
            // stored.
            employee.fields  = fields?.toMap()
            emit(Resource.Success(employee))
        }else{
            emit(Resource.Error(Exception("Can't get account details")))
        }

    }
}
