/*
 * Builds a ViewModel from a supplied creator lambda: it calls the lambda once to check that the
 * requested class matches and again to return the instance, and throws otherwise.
 */
package syreto.matka.vip.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class GenericViewModelFactory<T : ViewModel>(
    private val creator: () -> Any
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (modelClass.isAssignableFrom(creator()::class.java)) {
            creator() as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

}
