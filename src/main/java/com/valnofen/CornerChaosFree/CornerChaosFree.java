package com.valnofen.CornerChaosFree;

import Ixvalia.IxvaliaApp;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Hosts the game and forwards each lifecycle, key and menu event to one IxvaliaApp instance.
 */
public class CornerChaosFree extends Activity {

	private IxvaliaApp Mandroid;
    static{
            // Static initializer loads the native library before any IxvaliaApp call can reach
            // native code.
            System.loadLibrary("mandarkapp");
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Creates a new IxvaliaApp object.
		Mandroid = new IxvaliaApp();
		
		// Defines the in-game, outgame, minimal menus and the item number
		Mandroid.defineMenus(R.menu.ingame_menu, R.menu.outgame_menu, R.menu.minimal_menu, R.id.menu_item_0);
		
		// Registers the drawable used as the app icon.
		Mandroid.defineResources(R.drawable.icon);

		// Ads are enabled before onCreate so the setting is in place when IxvaliaApp starts.
		Mandroid.enableAds("YOUR_AD_PUBLISHER_ID");
		
		// Must call onCreate after all settings finished 
		Mandroid.onCreate(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Call onPause();
		Mandroid.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Call onResume();
		Mandroid.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Call onDestroy();
		Mandroid.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		
		// Call onLowMemory();
		Mandroid.onLowMemory();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Call IxvaliaApp's onKeyDown method.
		if (Mandroid.onKeyDown(keyCode, event)) return true;
		// if not processed then go do Android usual stuff.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Call IxvaliaApp's onKeyUp method.
		if (Mandroid.onKeyUp(keyCode, event)) return true;
		// if not processed then go do Android usual stuff
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Call IxvaliaApp's onCreateOptionsMenu method.
		return  Mandroid.onCreateOptionsMenu(this,menu);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Call IxvaliaApp's onCreateOptionsMenu method.
		return Mandroid.onCreateOptionsMenu(this,menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Call IxvaliaApp's onOptionsItemSelected method.
		return Mandroid.onOptionsItemSelected(item);
	}
}
