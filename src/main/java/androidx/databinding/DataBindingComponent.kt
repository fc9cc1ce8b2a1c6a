package androidx.databinding

/**
 * The data binding compiler generates this interface with a getter for each class that holds
 * instance binding adapters; the app has none, so it is empty.
 */
interface DataBindingComponent
