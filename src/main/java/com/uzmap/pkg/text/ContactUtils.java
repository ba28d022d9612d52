/*
 * Reads values from Android content providers through the app context's ContentResolver: the file
 * path column behind a URI, and a contact's display name and phone number. Contact data is
 * returned as a JsonParams with status, name and phone keys.
 */
package com.uzmap.pkg.text;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import com.uzmap.pkg.uzcore.AppContext;
import com.uzmap.pkg.uzcore.external.DeviceInfo;
import com.uzmap.pkg.uzcore.external.JsonParams;

public final class ContactUtils {
	
	/**
	 * Returns the _data column of the first row, or null when the query returns no cursor, the
	 * column is missing or the cursor is empty. In each of those failing cases getString throws
	 * and the exception is swallowed, and the finally block always closes the cursor.
	 */
	public static String queryDataPath(Uri uri) {
		Context ctx = AppContext.getInstance().getContext();
		String[] path = { "_data" };
		Cursor c = ctx.getContentResolver().query(uri, path, null, null, null);
		String fp = null;
		if (c != null) {
			try {
				int col = c.getColumnIndexOrThrow("_data");
				c.moveToFirst();
				fp = c.getString(col);
			} catch (Exception e) {
				// no readable path for this uri
			} finally {
				c.close();
			}
		}
		
		return fp;
	}
	
	/**
	 * A null URI, or any lookup that misses a name or number, yields status false with empty or
	 * partial strings.
	 */
	public static JsonParams getContactInfo(Uri uri) {
		Context ctx = AppContext.getInstance().getContext();
		boolean status = false;
		String cname = "";
		String cphone = "";
		if (uri != null) {
			if (uri != null) {
				ContentResolver cr = ctx.getContentResolver();
				Cursor cursor;
				// Before Honeycomb all columns are fetched. From Honeycomb on, the projection is
				// narrowed and the row is filtered by the URI's last path segment as the id.
				if (DeviceInfo.sdkInt < Build.VERSION_CODES.HONEYCOMB) {
					cursor = cr.query(uri, null, null, null, null);
				} else {
					String id = uri.getLastPathSegment();
					cursor = cr.query(uri, new String[] {
							Contacts._ID, Contacts.DISPLAY_NAME, Phone.NUMBER
					}, Contacts._ID + "=?", new String[] { id }, null);
				}
				
				if (cursor != null && cursor.moveToFirst()) {
					int ii = cursor.getColumnIndex(Contacts._ID);
					int ni = cursor.getColumnIndex(Contacts.DISPLAY_NAME);
					int pi = cursor.getColumnIndex(Phone.NUMBER);
					if (ni >= 0) {
						cname = cursor.getString(ni);
					}
					
					if (pi >= 0) {
						cphone = cursor.getString(pi);
					} else {
						String iv = cursor.getString(ii);
						Cursor pcs = cr.query(Phone.CONTENT_URI, null, 
								Phone.CONTACT_ID + "=" + iv, null, null);
						if (pcs != null && pcs.moveToFirst()) {
							cphone = pcs.getString(pcs.getColumnIndex(Phone.NUMBER));
						}
						
						if (pcs != null) {
							pcs.close();
						}
					}
				}
				
				if (cursor != null) {
					cursor.close();
				}
			}
			
			// Status is true only when both a name and a phone number were found.
			status = !StringUtils.isEmpty(cname) && !StringUtils.isEmpty(cphone);
		}
		
		JsonParams result = new JsonParams();
		result.set("status", status);
		result.set("name", cname);
		result.set("phone", cphone);
		
		return result;
	}

}
