package com.RaltaTec.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.quadarex.R;

public class MainActivity extends Activity {
	
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only shows the about_dialog layout; the activity keeps no state of its own.
        setContentView(R.layout.about_dialog);
    }
	
	

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.color.result_focus, menu);
        return true;
    }
    
}
