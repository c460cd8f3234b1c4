/*
 * Reads three identifiers from a system content provider, one URI per type code (0 oaid, 1 vaid, 2
 * aaid), and keeps them current with content observers. Each readId for a known type registers an
 * observer for that type in its finally block, and the per-type fields limit this to one
 * registration per instance. When a watched URI changes, IdObserver calls onIdChanged, which
 * re-reads the value and passes it to the matching change callback.
 */
package com.mob.deviceid;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

public class VivoIdProvider extends BaseIdProvider {

	private IdObserver oaidObserver = null;
	private IdObserver vaidObserver = null;
	private IdObserver aaidObserver = null;
	/**
	 * Suffix for the vaid and aaid URIs only. For example, type 1 gives
	 * ".../IdentifierId/VAID_11154", while the oaid URI has no suffix.
	 */
	private String providerVersion = "11154";

	public VivoIdProvider(Context context) {
		super(context);
	}

	@Override
	protected IdInfo queryIds() {
		IdInfo cr = new IdInfo();
		cr.oaid = readId(0);
		cr.vaid = readId(1);
		cr.aaid = readId(2);
		// A null or empty aaid from the provider is replaced by whatever getFallbackAaid returns.
		if (TextUtils.isEmpty(cr.aaid)) {
			cr.aaid = getFallbackAaid();
		}
		return cr;
	}

	/**
	 * Any failure while reading or in the callback is swallowed, so an observer notification never
	 * propagates an exception. A type code other than 0, 1 or 2 reads nothing and calls no
	 * callback.
	 */
	private void onIdChanged(boolean selfChange, int type) {
		String id = null;
		try {
			id = readId(type);
			if (type == 0) {
				onOaidChanged(id);
			} else if (type == 2) {
				onAaidChanged(id);
			} else if (type == 1) {
				onVaidChanged(id);
			}
		} catch (Throwable t) {

		}
	}

	private String uriFor(int type) {
		String uri;
		switch (type) {
			case 0:
				uri = "content://com.vivo.vms.IdProvider/IdentifierId/OAID";
				break;
			case 1:
				uri = "content://com.vivo.vms.IdProvider/IdentifierId/VAID_" + providerVersion;
				break;
			case 2:
				uri = "content://com.vivo.vms.IdProvider/IdentifierId/AAID_" + providerVersion;
				break;
			default:
				uri = null;
				break;
		}
		return uri;
	}

	/**
	 * Only the oaid observer also watches descendant URIs (notifyForDescendants true). A repeat
	 * call for the same type returns early, so repeated reads never stack observers.
	 */
	private void registerObserver(int type) {
		switch (type) {
			case 0:
				if (null != oaidObserver) {
					return;
				}
				oaidObserver = new IdObserver(VivoIdProvider.this, type);
				context.getContentResolver().registerContentObserver(Uri.parse(uriFor(type)), true, oaidObserver);
				break;
			case 1:
				if (null != vaidObserver) {
					return;
				}
				vaidObserver = new IdObserver(VivoIdProvider.this, type);
				context.getContentResolver().registerContentObserver(Uri.parse(uriFor(type)), false, vaidObserver);
				break;
			case 2:
				if (null != aaidObserver) {
					return;
				}
				aaidObserver = new IdObserver(VivoIdProvider.this, type);
				context.getContentResolver().registerContentObserver(Uri.parse(uriFor(type)), false, aaidObserver);
				break;
			default:
				break;
		}
	}

	/**
	 * Returns the "value" column of the first row. It returns null when the type has no URI, the
	 * query gives no cursor or no rows, or the query throws. Unknown types return before the try,
	 * so they register no observer.
	 */
	public String readId(int type) {
		String head = uriFor(type);
		String key = null;
		if (head == null) {
			return null;
		}
		Cursor cursor = null;
		try {
			Uri uri = Uri.parse(head);
			cursor = context.getContentResolver().query(uri, null, null, null, null);
			if (cursor == null) {
				return null;
			}
			if (cursor.moveToNext()) {
				// If there is no "value" column, getColumnIndex gives -1 and the read fails into
				// the catch, so the method returns null.
				key = cursor.getString(cursor.getColumnIndex("value"));
				return key;
			}
		} catch (Throwable t) {
			IdLog.getInstance().log(t);
		} finally {
			if (null != cursor) {
				try {
					cursor.close();
				} catch (Throwable t) {

				}
			}
			// Runs after every known-type query, even a failed one, so a provider that has no
			// value yet can still notify later.
			try {
				registerObserver(type);
			} catch (Throwable t) {

			}
		}
		return key;
	}

	/**
	 * Static nested class with an explicit owner reference. The null Handler passed to super means
	 * onChange runs directly on the thread that delivers the notification.
	 */
	private static class IdObserver extends ContentObserver {

		private int type;
		private VivoIdProvider owner;

		public IdObserver(VivoIdProvider owner, int type) {
			super(null);
			this.type = type;
			this.owner = owner;
		}

		@Override
		public void onChange(boolean selfChange) {
			if (owner != null) {
				owner.onIdChanged(selfChange, type);
			}
		}

	}

}
