/*
 * Fragment counterpart of the activity base: the handler reads the input and result from a message
 * bundle and passes both to callbackByExchange, which does nothing unless overridden.
 */
package com.welmedor.android;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.solsalio.android.engine.IExchangeCallBack;
import com.solsalio.android.engine.Uoi;
import com.solsalio.android.engine.Uoo;

public class FragmentBase extends Fragment implements IExchangeCallBack{

     /**
      * Delivers messages on the looper of the thread that creates the fragment.
      */
     public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Uoi input = (Uoi) msg.getData().getSerializable("INPUT_DATA");
            Uoo output = (Uoo) msg.getData().getSerializable("RETURN_DATA");
            callbackByExchange(input,output);
        }
    };
    
    @Override
    public void callbackByExchange(Uoi input, Uoo output) {

    }

 }
