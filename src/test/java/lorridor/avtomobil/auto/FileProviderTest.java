/*
 * Writes a small file into the app's cache directory and asks FileProvider for its content URI
 * under the manifest's authority. It then reads the file back through the content resolver. The
 * expected URI pins both the authority and the path segment used for the cache directory.
 */
package lorridor.avtomobil.auto;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GenericFileProvider, from the manifest, hands out content URIs for the app's files. */
@RunWith(RobolectricTestRunner.class)
public class FileProviderTest {

    @Test
    public void appFileIsReadThroughItsContentUri() throws Exception {
        File file = new File(App.application().getCacheDir(), "elan.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("Elan 7".getBytes(StandardCharsets.UTF_8));
        }

        // The authority string must match the provider's manifest entry, or getUriForFile rejects
        // it.
        Uri uri = FileProvider.getUriForFile(App.application(), "lorridor.avtomobil.auto.provider", file);

        assertEquals("content://lorridor.avtomobil.auto.provider/cache/elan.txt", uri.toString());
        try (InputStream in = App.application().getContentResolver().openInputStream(uri)) {
            // Reading the text back through the resolver shows the provider serves the file it
            // named.
            assertEquals("Elan 7", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
