/*
 * ViewModel subclass with no state or behavior of its own.
 */
package syreto.matka.vip;

import androidx.lifecycle.ViewModel;

public final class MainViewModel extends ViewModel {
    public MainViewModel() {
    }
}
