package com.velnenor.smartwear.fitnesstracking.lifelog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.velnenor.smartwear.fitnesstracking.R;

/**
 * Show toasts in the context of the MAIN Thread.
 * Uses a handler to ensure running on the desired thread.  
 *
 */
public final class LifeLogSignatureToaster 
{
    final Context context;
    private final Handler handler;
    
    
    public LifeLogSignatureToaster(Context context) 
    {
        this.context = context;
        // Bound to the main looper, so showToast may be called from worker threads that make
        // provider calls.
        this.handler = new Handler(Looper.getMainLooper());
    }
    
    
    public void showToast()
    {
        // Each call posts a new toast, so repeated security failures queue repeated toasts.
        handler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                Toast.makeText(context, 
                                 R.string.fit_toast_lifelog_security_exception,
                                 Toast.LENGTH_LONG).show();
            }
        });
    }
}
