/*
 * Lets any thread publish a value. On the main looper it calls setValue; on any other thread it
 * queues the value with postValue.
 */
package org.jalrovan.fakegps.usecase

import android.os.Looper

import androidx.lifecycle.MutableLiveData

open class ThreadMutableLiveData<TYPE> : MutableLiveData<TYPE>(){

    open fun setOrPostValue(value: TYPE){
        if(Looper.getMainLooper() == Looper.myLooper()){
            super.setValue(value)
        }else{
            super.postValue(value)
        }
    }
}
