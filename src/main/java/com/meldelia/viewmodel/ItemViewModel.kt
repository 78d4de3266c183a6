/*
 * An empty ViewModel with no state or behaviour of its own.
 */
package com.meldelia.viewmodel

import androidx.lifecycle.ViewModel

class ItemViewModel : ViewModel()
