package androidx.databinding

/**
 * The class DataBindingUtil loads by name; the data binding compiler would generate it. It merges
 * the app's mapper (com.garrobex.stratuscheckin.DataBinderMapperImpl).
 */
class DataBinderMapperImpl : MergedDataBinderMapper() {
    init {
        addMapper(com.garrobex.stratuscheckin.DataBinderMapperImpl())
    }
}
