/*
 * Reads boolean development flags from the raw resource R.raw.development, loading it on the first
 * getBoolean and keeping it in one lazily built shared instance. A missing key, a value other than
 * "true" in any case, or a missing resource all read as false.
 */
package com.elridor.terminal.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.elridor.terminal.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesFile {
	public static final String DEMO = "demo";
	public static final String ACCESS_TO_ALL_LEVEL = "accessToAllLevel";
	public static final String CLEAN_DATABASE = "cleanDatabase";

	private Properties properties;

	public static PropertiesFile getInstance() {
		return PropertiesFileHolder.INSTANCE;
	}
	
	private PropertiesFile(){
		
	}
	
	private void loadProperties(Context context){
		// properties is assigned only after the resource opens, so a missing resource leaves it
		// null and the next getBoolean tries again; an IOException while reading leaves a set that
		// may be partly filled.
		try (InputStream rawResource = context.getResources().openRawResource(R.raw.development)) {
			properties = new Properties();
			properties.load(rawResource);
		} catch (Resources.NotFoundException e) {
			Log.w(getClass().getName(),"Could not find the development filed", e);
		} catch (IOException e) {
			Log.w(getClass().getName(), "Failed to open property file",e);
		}
	}
	
	public boolean getBoolean(Context context, String key){
		if(properties==null){
			loadProperties(context);
		}
		// the properties stay unset when the development file is missing
		if(properties==null){
			return false;
		}
		// A missing key gives null, and parseBoolean(null) is false.
		return Boolean.parseBoolean((String)properties.get(key));
	}

	private static class PropertiesFileHolder {
		private static final PropertiesFile INSTANCE = new PropertiesFile();
	}
}
