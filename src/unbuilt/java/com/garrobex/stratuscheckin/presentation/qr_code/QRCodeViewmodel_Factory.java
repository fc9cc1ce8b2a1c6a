/*
 * Builds QRCodeViewmodel objects from three Providers: an employee repository, a preference
 * repository and a QR bitmap use case. The constructor stores the providers. Each get() resolves
 * all three and passes them to newInstance, which calls the view model constructor in that same
 * order. create wraps the constructor, and newInstance accepts dependencies that are already
 * resolved.
 */
package com.garrobex.stratuscheckin.presentation.qr_code;

import com.garrobex.stratuscheckin.domain.employee.repository.EmployeeRepository;
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository;
import com.garrobex.stratuscheckin.domain.qrcode.GetQRCodeBitmapUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QRCodeViewmodel_Factory implements Factory<QRCodeViewmodel> {
  private final Provider<EmployeeRepository> employeeRepositoryProvider;

  private final Provider<PreferenceRepository> preferenceRepositoryProvider;

  private final Provider<GetQRCodeBitmapUseCase> getQRBitmapProvider;

  public QRCodeViewmodel_Factory(Provider<EmployeeRepository> employeeRepositoryProvider,
      Provider<PreferenceRepository> preferenceRepositoryProvider,
      Provider<GetQRCodeBitmapUseCase> getQRBitmapProvider) {
    this.employeeRepositoryProvider = employeeRepositoryProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.getQRBitmapProvider = getQRBitmapProvider;
  }

  @Override
  public QRCodeViewmodel get() {
    // The providers are resolved in field order and nothing is cached, so every call yields a new
    // QRCodeViewmodel. If one provider throws, no view model is built.
    return newInstance(employeeRepositoryProvider.get(), preferenceRepositoryProvider.get(), getQRBitmapProvider.get());
  }

  public static QRCodeViewmodel_Factory create(
      Provider<EmployeeRepository> employeeRepositoryProvider,
      Provider<PreferenceRepository> preferenceRepositoryProvider,
      Provider<GetQRCodeBitmapUseCase> getQRBitmapProvider) {
    return new QRCodeViewmodel_Factory(employeeRepositoryProvider, preferenceRepositoryProvider, getQRBitmapProvider);
  }

  /**
   * Forwards the dependencies to the constructor unchanged. The argument order must match the
   * QRCodeViewmodel constructor.
   */
  public static QRCodeViewmodel newInstance(EmployeeRepository employeeRepository,
      PreferenceRepository preferenceRepository, GetQRCodeBitmapUseCase getQRBitmap) {
    return new QRCodeViewmodel(employeeRepository, preferenceRepository, getQRBitmap);
  }
}
