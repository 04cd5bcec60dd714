/*
 * Lets the user edit one stored text in landscape. The text is loaded from the "led" preferences
 * under "ledet" and put in the edit box. The confirm button saves the edited text back under the
 * same key, closes the screen and sends an update broadcast. The cancel button and the back key
 * close the screen without saving.
 */
package org.dalbenia.onwxf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class edittext extends Activity{
	
	private EditText et;
	private Button btn,bty;
	private SharedPreferences spled;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		
		spled=getSharedPreferences("led",MODE_PRIVATE);
		
		et=findViewById(R.id.et);
		bty=findViewById(R.id.bty);
		btn=findViewById(R.id.btn);
		
		
		et.setText(spled.getString("ledet","输入文字"));
		// place the cursor at the end of the text
		Editable etable=et.getText();
		// Puts the cursor after the loaded text, so typing adds to the end instead of the start.
		Selection.setSelection(etable, etable.length());
		bty.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
				SharedPreferences.Editor setEdit=spled.edit();
				setEdit.putString("ledet",et.getText().toString());
				// commit() writes synchronously, so the new text is already stored when the
				// broadcast below goes out.
				setEdit.commit();
				finish();
				
				sendBroadcast(new Intent("com.d9hzne.uxe1wk.update"));
			}
			
		});
		
		btn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
				edittext.this.finish();
				
			}
			
		});
			
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		
			edittext.this.finish();
		}
		// The back key still reaches the superclass after finish().
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStop() {
	    super.onStop();

	   }
}
