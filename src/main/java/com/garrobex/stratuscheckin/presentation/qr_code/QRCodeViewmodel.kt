/*
 * Builds a QR code for the employee matching the saved email once, when the view model is created,
 * and publishes progress through qrCodeState. The lookup and rendering run on the IO dispatcher,
 * with isLoading raised before and cleared afterwards.
 */
package com.garrobex.stratuscheckin.presentation.qr_code

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garrobex.stratuscheckin.domain.employee.repository.EmployeeRepository
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository
import com.garrobex.stratuscheckin.domain.qrcode.GetQRCodeBitmapUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class QRCodeViewmodel @Inject constructor(
    private val employeeRepository: EmployeeRepository,
    private val preferenceRepository: PreferenceRepository,
    private val getQRBitmap : GetQRCodeBitmapUseCase
): ViewModel() {

    var qrCodeState = MutableStateFlow(QRCodeSate())
        private set

    init {
        viewModelScope.launch {
            qrCodeState.value = qrCodeState.value.copy(
                isLoading = true
            )
            // Set inside withContext and read after it, which is safe because withContext suspends
            // until its block finishes.
            var bitmap : Bitmap?= null
            withContext(Dispatchers.IO){
                val employeeEntity = employeeRepository.getEmployeeByEmail(preferenceRepository.getSavedEmail())
                 // With no matching employee or a null badgeId, the block returns early and bitmap
                 // stays null, so loading ends with no image.
                 bitmap = getQRBitmap(
                    text = employeeEntity?.badgeId ?: return@withContext,
                    height = 500,
                    width = 500
                )
            }

            qrCodeState.value = qrCodeState.value.copy(
                isLoading = false,
                imageBitmap = bitmap
            )
        }
    }
}
