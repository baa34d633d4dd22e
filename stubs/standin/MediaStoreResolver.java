// Stand-in for the phone's media store, over Robolectric's: its FakeMediaProvider deletes only by
// an item URI, so a delete of the rows of a collection that match a where clause is made here as
// the deletes of each matching item.
package standin;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContentResolver;

@Implements(ContentResolver.class)
public class MediaStoreResolver extends ShadowContentResolver {
	@RealObject
	private ContentResolver resolver;

	@Implementation
	@Override
	protected int delete(Uri uri, String where, String[] selectionArgs) {
		if (!MediaStore.AUTHORITY.equals(uri.getAuthority()) || where == null) {
			return super.delete(uri, where, selectionArgs);
		}
		int deleted = 0;
		try (Cursor rows = resolver.query(uri, new String[] { MediaStore.MediaColumns._ID }, where, selectionArgs, null)) {
			while (rows.moveToNext()) {
				deleted += super.delete(ContentUris.withAppendedId(uri, rows.getLong(0)), null, null);
			}
		}
		return deleted;
	}
}
