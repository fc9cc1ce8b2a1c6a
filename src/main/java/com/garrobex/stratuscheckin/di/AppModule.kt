/*
 * Wires the app's shared dependencies for Hilt: Android system services, two Room databases and
 * their DAOs, the Preferences DataStore, Moshi adapters, and each domain repository interface
 * bound to its data-layer implementation. Providers reach each other only through Hilt's graph: a
 * DAO provider takes its database, and StatusRepository takes the EventStatusDao,
 * PreferenceRepository and EmployeeRepository produced here. Network-backed data sources get their
 * OkHttpClient from NetworkModule. Every provider is @Singleton in SingletonComponent, so each
 * runs at most once per application component and its result is shared.
 */
package com.garrobex.stratuscheckin.di

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences
import androidx.room.Room
import com.garrobex.stratuscheckin.data.DeviceIdProvider
import com.garrobex.stratuscheckin.data.FtpCredentials
import com.garrobex.stratuscheckin.data.checkin.CheckinRepositoryImpl
import com.garrobex.stratuscheckin.data.checkin.CihChecinDataSource
import com.garrobex.stratuscheckin.data.checkin.model.CheckinStatusDto
import com.garrobex.stratuscheckin.data.cih_files.CihFileListDataSource
import com.garrobex.stratuscheckin.data.cih_files.CihFilesListRepository
import com.garrobex.stratuscheckin.data.cih_files.DownloadCihFileDataSource
import com.garrobex.stratuscheckin.data.customprompt.repository.CustomPromptRepositoryImpl
import com.garrobex.stratuscheckin.data.datasource.LocalDBDataSource
import com.garrobex.stratuscheckin.data.employee.repository.EmployeeRepositoryImpl
import com.garrobex.stratuscheckin.data.eqipment.repository.EquipmentRepositoryImpl
import com.garrobex.stratuscheckin.data.eqipment.repository.repository.PhotoRepository
import com.garrobex.stratuscheckin.data.event.repository.EventRepositoryImpl
import com.garrobex.stratuscheckin.data.firebesetoken.CihSendCFBTokenDataSource
import com.garrobex.stratuscheckin.data.firebesetoken.SendCFBTokenRepositoryImpl
import com.garrobex.stratuscheckin.data.geofence.repository.GeofenceRepositoryImpl
import com.garrobex.stratuscheckin.data.geofence.repository.local.GeofencesDao
import com.garrobex.stratuscheckin.data.geofence.repository.local.GeofencesDatabase
import com.garrobex.stratuscheckin.data.geofence.repository.local.GeofencesLocalRepository
import com.garrobex.stratuscheckin.data.location.GoogleLocationDataSource
import com.garrobex.stratuscheckin.data.location.LocationRepositoryImpl
import com.garrobex.stratuscheckin.data.login.repository.LoginRepositiryImpl
import com.garrobex.stratuscheckin.data.message.repository.CihSendMessageDataSource
import com.garrobex.stratuscheckin.data.message.repository.SendMessageRepositoryImpl
import com.garrobex.stratuscheckin.data.photo.repository.CIHImageRemoteDataSource
import com.garrobex.stratuscheckin.data.photo.repository.PhotoRepositoryImpl
import com.garrobex.stratuscheckin.data.pin.repository.PinDataSource
import com.garrobex.stratuscheckin.data.pin.repository.PinDataSourceImpl
import com.garrobex.stratuscheckin.data.pin.repository.PinRepositiryImpl
import com.garrobex.stratuscheckin.data.preference.PreferenceRepositoryImpl
import com.garrobex.stratuscheckin.data.status.repository.EventStatusCihRemoteDataSource
import com.garrobex.stratuscheckin.data.status.repository.EventStatusDatabase
import com.garrobex.stratuscheckin.data.status.repository.StatusRepositoryImpl
import com.garrobex.stratuscheckin.data.status.repository.dao.EventStatusDao
import com.garrobex.stratuscheckin.data.status.repository.model.EventStatusDto
import com.garrobex.stratuscheckin.domain.checkin.repository.CheckinRepository
import com.garrobex.stratuscheckin.domain.cih_files.CihFilesRepository
import com.garrobex.stratuscheckin.domain.connectivityobserver.ConnectivityObserver
import com.garrobex.stratuscheckin.domain.cutomprompt.repository.CustomPromptRepository
import com.garrobex.stratuscheckin.domain.employee.repository.EmployeeRepository
import com.garrobex.stratuscheckin.domain.equimpent.repository.EquipmentRepository
import com.garrobex.stratuscheckin.domain.event.repository.EventRepository
import com.garrobex.stratuscheckin.domain.firebesetoken.SendCFBTokenRepository
import com.garrobex.stratuscheckin.domain.geofence.repository.GeofenceRepository
import com.garrobex.stratuscheckin.domain.geofence.repository.LocalGeofenceRepository
import com.garrobex.stratuscheckin.domain.location.repository.LocationRepository
import com.garrobex.stratuscheckin.domain.login.repository.LoginRepository
import com.garrobex.stratuscheckin.domain.message.repository.SendMessageRepository
import com.garrobex.stratuscheckin.domain.pin.repository.PinRepository
import com.garrobex.stratuscheckin.domain.preference.repository.AppPreferences
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository
import com.garrobex.stratuscheckin.domain.status.repository.StatusRepository
import com.garrobex.stratuscheckin.utils.FileManager
import com.garrobex.stratuscheckin.utils.HashImageTool
import com.norvalio.siosdmserver.observeconnectivity.NetworkConnectivityObserver
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton
import okhttp3.OkHttpClient

/**
 * Provider functions have no call sites in source; only Hilt-generated code invokes them.
 */
@Suppress("unused", "FunctionName")
@Module
@InstallIn(SingletonComponent::class)
class AppModule {

    /**
     * The DataStore file is named from this value, so changing it points the app at a new, empty
     * preferences file and leaves the old data unread.
     */
    private val USER_PREFERENCES_NAME = "user_preferences"
    private val Context.dataStore by preferencesDataStore(
        name = USER_PREFERENCES_NAME
    )

    @Provides
    @Singleton
    fun provideNotificationManager(@ApplicationContext context: Context): NotificationManager {
        // getSystemService returns a nullable Any, so a null result would fail this non-null cast
        // with an exception when the binding is first injected.
        return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    @Provides
    @Singleton
    fun provideAlarmManager(@ApplicationContext context: Context): AlarmManager {
        return context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    }

    @Provides
    @Singleton
    fun provideChannelDao(appDatabase: EventStatusDatabase): EventStatusDao {
        // The DAO comes from the singleton EventStatusDatabase, so every consumer of
        // EventStatusDao works on the same database instance.
        return appDatabase.eventStatusDao()
    }

    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext appContext: Context): EventStatusDatabase {
        // No migration fallback is set here, so after a schema version change Room refuses to open
        // EventStatusDB unless a matching Migration is supplied; it throws instead of wiping data.
        return Room.databaseBuilder(
            appContext,
            EventStatusDatabase::class.java, "EventStatusDB"
        ).build()
    }

    @Provides
    @Singleton
    fun provideGeofences(@ApplicationContext appContext: Context): GeofencesDatabase {
        // fallbackToDestructiveMigration means a schema version change with no Migration drops and
        // recreates the tables, so stored geofences are lost and must be loaded again.
        return Room.databaseBuilder(
            appContext,
            GeofencesDatabase::class.java, "GeofencesDB"
        ).fallbackToDestructiveMigration().build()
    }

    @Provides
    @Singleton
    fun provideLoginRepository(): LoginRepository {
        return LoginRepositiryImpl()
    }

    @Provides
    @Singleton
    fun provideCFBTokenRepository(
        sendTokenDataSource: CihSendCFBTokenDataSource,
        deviceIdProvider: DeviceIdProvider,
    ): SendCFBTokenRepository {
        // Device identity comes from DeviceIdProvider, the same provider type handed to the
        // check-in, message and status repositories.
        return SendCFBTokenRepositoryImpl(
            sendTokenDataSource = sendTokenDataSource, deviceIdProvider = deviceIdProvider
        )
    }

    @Provides
    @Singleton
    fun provideEventRepository(
        @ApplicationContext context: Context,
        fileManager: FileManager
    ): EventRepository {
        // Builds its own LocalDBDataSource instead of taking the injected one used by the
        // geofence, equipment and custom-prompt providers, so the event repository holds a
        // separate instance.
        return EventRepositoryImpl(dataSource = LocalDBDataSource(context, fileManager))
    }

    @Provides
    @Singleton
    fun providePinRepository(dataSource: PinDataSource): PinRepository {
        // The PinDataSource parameter is satisfied by providePinDataSource below, which builds it
        // from the shared OkHttpClient and FileManager.
        return PinRepositiryImpl(pinDataSource = dataSource)
    }

    @Provides
    @Singleton
    fun providePreferenceRepository(
        @ApplicationContext context: Context
    ): PreferenceRepository {
        return PreferenceRepositoryImpl(context = context)
    }

    @Provides
    @Singleton
    fun providePinDataSource(
        okHttp: OkHttpClient,
        fileManager: FileManager
    ): PinDataSource {
        return PinDataSourceImpl(okHttp = okHttp, fileManager = fileManager)
    }

    @Provides
    @Singleton
    fun provideGeofenceRepository(localDb: LocalDBDataSource): GeofenceRepository {
        return GeofenceRepositoryImpl(localDb)
    }

    @Provides
    @Singleton
    fun provideGeofencesDao(database: GeofencesDatabase): GeofencesDao =
        database.geofencesDao()

    @Provides
    @Singleton
    fun provideLocalGeofenceRepository(dao: GeofencesDao): LocalGeofenceRepository =
        GeofencesLocalRepository(dao)


    @Provides
    @Singleton
    fun provideCheckinRepository(
        cihCheckin: CihChecinDataSource,
        deviceIdProvider: DeviceIdProvider
    ): CheckinRepository {
        return CheckinRepositoryImpl(
            cihChecinDataSource = cihCheckin, deviceIdProvider = deviceIdProvider
        )
    }

    @Provides
    @Singleton
    fun provideLocationRepository(googleLocation: GoogleLocationDataSource): LocationRepository {
        return LocationRepositoryImpl(googleLocation)
    }


    @Provides
    @Singleton
    fun provideEquipmentRepository(dataSource: LocalDBDataSource): EquipmentRepository {
        return EquipmentRepositoryImpl(dataSource)
    }

    @Provides
    @Singleton
    fun provideCustomPromptRepository(dataSource: LocalDBDataSource): CustomPromptRepository {
        return CustomPromptRepositoryImpl(dataSource)
    }

    @Provides
    @Singleton
    fun provideClientRepository(app: Application): ConnectivityObserver {
        // Binds the ConnectivityObserver interface to the network-based observer, built on the
        // Application so it is not tied to any activity's lifetime.
        return NetworkConnectivityObserver(context = app)
    }

    @Provides
    @Singleton
    fun provideEmployeeRepository(app: Application, fileManager: FileManager): EmployeeRepository {
        // Like the event provider, this constructs a private LocalDBDataSource, here from the
        // Application, instead of using the injected one.
        return EmployeeRepositoryImpl(LocalDBDataSource(app, fileManager))
    }

    @Provides
    @Singleton
    fun provideSendMessageRepository(
        sendMessageDataSource: CihSendMessageDataSource,
        deviceIdProvider: DeviceIdProvider
    ): SendMessageRepository {
        return SendMessageRepositoryImpl(
            sendMessageDataSource = sendMessageDataSource, deviceIdProvider = deviceIdProvider
        )
    }

    @Provides
    @Singleton
    fun provideContext(app: Application): Context {
        // Binds plain, unqualified Context to the application context, so a class asking for
        // Context without @ApplicationContext still receives the Application and not an Activity.
        return app.applicationContext
    }

    @Provides
    @Singleton
    fun provideCihFilesRepository(
        cihFileDataSource: DownloadCihFileDataSource,
        cihFileListDataSource: CihFileListDataSource
    ): CihFilesRepository {
        // The arguments are positional: the list source comes first and the download source
        // second, the reverse of this function's parameter order.
        return CihFilesListRepository(cihFileListDataSource, cihFileDataSource)
    }

    @Provides
    @Singleton
    fun provideStatusRepository(
        remoteSource: EventStatusCihRemoteDataSource,
        localSource: EventStatusDao,
        deviceIdProvider: DeviceIdProvider,
        preferenceRepository: PreferenceRepository,
        employeeRepository: EmployeeRepository,
    ): StatusRepository {
        // Positional arguments follow the constructor's order; the DAO passed in is the singleton
        // from provideChannelDao, backed by EventStatusDB.
        return StatusRepositoryImpl(
            remoteSource,
            localSource,
            deviceIdProvider,
            preferenceRepository,
            employeeRepository
        )
    }

    @Provides
    @Singleton
    fun providePhotoRepository(
        fileManager: FileManager,
        employeeImage: CIHImageRemoteDataSource,
        ftpCredentials: FtpCredentials,
        hashImageTool: HashImageTool,
        preferenceRepository: PreferenceRepository,
        employeeRepository: EmployeeRepository,
    ): PhotoRepository {
        // The positional order differs from the parameter list: the preference and employee
        // repositories come before the remote image source, and the hash tool comes last.
        return PhotoRepositoryImpl(
            fileManager,
            preferenceRepository,
            employeeRepository,
            employeeImage,
            hashImageTool
        )
    }

    @Provides
    @Singleton
    fun provideEventStatusAdapter(moshi: Moshi): JsonAdapter<List<EventStatusDto>> {
        // List<EventStatusDto> is erased at runtime, so the parameterized type is built
        // explicitly; this lets Moshi produce an adapter that reads and writes a JSON array of
        // EventStatusDto objects.
        val listType = Types.newParameterizedType(List::class.java, EventStatusDto::class.java)
        return moshi.adapter(listType)
    }

    @Provides
    @Singleton
    fun provideAppPreferenceAdapter(moshi: Moshi): JsonAdapter<List<AppPreferences>> {
        // Same construction for a JSON array of AppPreferences; an injection site must ask for
        // exactly JsonAdapter<List<AppPreferences>> to receive this binding.
        val listType = Types.newParameterizedType(List::class.java, AppPreferences::class.java)
        return moshi.adapter(listType)
    }

    @Provides
    @Singleton
    fun providePrefDataSource(@ApplicationContext context: Context): DataStore<Preferences> {
        // Returns the delegate-backed store for "user_preferences"; anything injecting
        // DataStore<Preferences> reads and writes that one file.
        return context.dataStore
    }

    @Provides
    @Singleton
    fun provideCheckinStatusAdapter(moshi: Moshi): JsonAdapter<CheckinStatusDto> {
        // A plain class adapter for a single CheckinStatusDto JSON object, not an array.
        return moshi.adapter(CheckinStatusDto::class.java)
    }
}
