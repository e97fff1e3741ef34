package lorridor.avtomobil.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

/**
 * Drives the app as the system would under Robolectric: starts the backend stand-in when none is
 * running, runs the services and activities that Robolectric only records, and waits for Volley's
 * replies on the main looper.
 */
final class App {
    private static final AtomicInteger unique = new AtomicInteger((int) (System.currentTimeMillis() % 100000));

    private App() {
    }

    /** Starts stubs/backend unless something already answers on 127.0.0.1:443; stops it at exit. */
    static synchronized void backend() throws Exception {
        if (answers()) {
            return;
        }
        File log = new File("target/backend.log");
        final Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                System.getProperty("backend.source"), System.getProperty("backend.settings"))
                .redirectErrorStream(true).redirectOutput(log).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 300 && !answers(); i++) {
            Thread.sleep(100);
        }
        if (!answers()) {
            fail("the backend stand-in did not start, see " + log);
        }
    }

    private static boolean answers() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", 443), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** A POST to the backend stand-in, as the app makes them, for arranging and checking state. */
    static String post(String php, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.example/" + php).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String uniqueName(String prefix) {
        return prefix + unique.incrementAndGet();
    }

    /** Registers a user through the backend and approves it; returns its id. */
    static String approvedUser(String email, String password) throws Exception {
        String id = waitingUser(email, password);
        post("ok.php", "status", "1", "user_id", id);
        return id;
    }

    /** Registers a user, named by the e-mail's local part, who waits for approval; returns its id. */
    static String waitingUser(String email, String password) throws Exception {
        post("userreg1.php", "status", "1", "email", email, "name", email.substring(0, email.indexOf('@')), "surname", "Soyad",
                "pass", password, "city", "Bakı", "phone", "0501234567", "about", "Haqqında", "date1", "01",
                "date2", "Mart", "date3", "1990", "profilimg", "0", "nowdate", "17.12.2026");
        return new JSONObject(post("login.php", "status", "1", "user_email", email, "user_sifre", password)).getString("id");
    }

    /** An ad of the user, saved in the profile (status 0); returns its id. */
    static String ad(String userId, String marka, String model, String unvan, String barter) throws Exception {
        return ad(userId, marka, model, unvan, barter, "1600");
    }

    /** The same, with the given engine volume. */
    static String ad(String userId, String marka, String model, String unvan, String barter, String muherrik) throws Exception {
        return new JSONObject(post("addcar.php", "status", "4", "user_id", userId, "yeni", "", "unvan", unvan,
                "marka", marka, "model", model, "ban", "Sedan", "yanacaq", "Benzin", "oturucu", "Arxa",
                "suretler", "Avtomat", "reng", "Ağ", "yurus", "12000", "il", "2018", "muherrik", muherrik,
                "valyuta", "AZN", "qiymet", "15000", "kredit", "0", "barter", barter, "t1", "", "t2", "ABS",
                "telefon", "0501112233", "comment", "Təmiz", "daten", "17.12.2026")).getString("elan_id");
    }

    /** An ad that went through the admin and is published. */
    static String publishedAd(String userId, String marka, String model, String unvan, String barter) throws Exception {
        String id = ad(userId, marka, model, unvan, barter);
        post("ok.php", "status", "4", "elan_id", id);
        post("ok.php", "status", "2", "elan_id", id);
        return id;
    }

    /** Uploads a 400x300 PNG of one colour to car.php and records it for the ad, as add_photo does. */
    static void photo(String adId, int color) throws Exception {
        String name = uniqueName("foto");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        String boundary = "sərhəd" + name;
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"name2\"\r\n\r\n" + name + "\r\n--" + boundary
                + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\"a.png\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(png.toByteArray());
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL("https://cars-backend.example/car.php").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toByteArray());
        }
        assertEquals(1, new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getInt("status"));
        post("new_car.php", "status", "4", "elan_id", adId, "img_url", name);
    }

    /** Whether Glide has put the loaded image, not a placeholder, into the view: its centre has about the colour (JPEG). */
    static boolean shows(android.widget.ImageView view, int color) {
        android.graphics.drawable.Drawable d = view.getDrawable();
        if (!(d instanceof android.graphics.drawable.BitmapDrawable)) {
            return false;
        }
        Bitmap b = ((android.graphics.drawable.BitmapDrawable) d).getBitmap();
        int shown = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        return Math.abs(Color.red(shown) - Color.red(color)) < 40 && Math.abs(Color.green(shown) - Color.green(color)) < 40
                && Math.abs(Color.blue(shown) - Color.blue(color)) < 40;
    }

    static int adStatus(String userId, String adId) throws Exception {
        JSONArray ads = new JSONArray(post("usercar.php", "status", "1", "user_id", userId));
        for (int i = 0; i < ads.length(); i++) {
            if (ads.getJSONObject(i).getString("id").equals(adId)) {
                return ads.getJSONObject(i).getInt("status");
            }
        }
        return -1;
    }

    /** Waits until the backend holds the user's ad in that status (-1: gone). */
    static void awaitAdStatus(String userId, String adId, int status) throws Exception {
        until(() -> {
            try {
                return adStatus(userId, adId) == status;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Stores the signed-in user as dashboard does after login.php. */
    static void signIn(String id, String status) {
        application().getSharedPreferences("login_girisi", Context.MODE_PRIVATE).edit()
                .putString("user_id", id).putString("user_email", "user" + id + "@avtomobil.example")
                .putString("user_name", "Ad").putString("user_surname", "Soyad")
                .putString("user_status", status).putString("user_image", "0").commit();
    }

    static Application application() {
        return RuntimeEnvironment.getApplication();
    }

    static ShadowApplication system() {
        return shadowOf(application());
    }

    /** Volley's network dispatcher threads that are alive: each started queue has four. */
    static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof com.android.volley.NetworkDispatcher && t.isAlive()).count();
    }

    /** The next HTTPS connection that the app's Volley requests open fails, as a dropped network makes it. */
    static void dropNextConnection() {
        final SSLSocketFactory real = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory() {
            private Socket fail() throws java.io.IOException {
                HttpsURLConnection.setDefaultSSLSocketFactory(real);
                throw new java.net.ConnectException("network is down");
            }

            @Override
            public Socket createSocket() throws java.io.IOException {
                return fail();
            }

            @Override
            public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws java.io.IOException {
                return fail();
            }

            @Override
            public Socket createSocket(String host, int port) throws java.io.IOException {
                return fail();
            }

            @Override
            public Socket createSocket(String host, int port, InetAddress local, int localPort) throws java.io.IOException {
                return fail();
            }

            @Override
            public Socket createSocket(InetAddress host, int port) throws java.io.IOException {
                return fail();
            }

            @Override
            public Socket createSocket(InetAddress host, int port, InetAddress local, int localPort) throws java.io.IOException {
                return fail();
            }

            @Override
            public String[] getDefaultCipherSuites() {
                return real.getDefaultCipherSuites();
            }

            @Override
            public String[] getSupportedCipherSuites() {
                return real.getSupportedCipherSuites();
            }
        });
    }

    /** Runs each service that was started, as the system would. */
    static void runServices() throws Exception {
        Intent started;
        while ((started = system().getNextStartedService()) != null) {
            Class<?> cls = Class.forName(started.getComponent().getClassName());
            Robolectric.buildService(cls.asSubclass(android.app.Service.class), started).create().startCommand(0, 1);
        }
    }

    /** Lets the main looper, the services and the network work until done holds (20 s at most). */
    static void until(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 400; i++) {
            runServices();
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /** Lets pending replies arrive when nothing visible is awaited. */
    static void settle() throws Exception {
        long end = System.currentTimeMillis() + 1500;
        until(() -> System.currentTimeMillis() > end);
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(application(), cls));
    }

    /** Waits for the next activity that the app starts, checks its class and starts it. */
    static <T extends Activity> T next(Class<T> cls) throws Exception {
        until(() -> system().peekNextStartedActivity() != null);
        Intent intent = system().getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /** The next intent the app starts, without starting it. */
    static Intent nextIntent() throws Exception {
        until(() -> system().peekNextStartedActivity() != null);
        return system().getNextStartedActivity();
    }

    /**
     * After the screen asked for a photo: grants the storage permission as the system would, lets
     * Dexter's activity check it, picks a new 400x300 image in the cropper stand-in and hands the
     * crop's result back to the screen.
     */
    static void pickImage(Activity screen, int color) throws Exception {
        File image = new File(application().getFilesDir(), uniqueName("picked") + ".png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new java.io.FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(screen, image);
    }

    /** The same steps, picking the given file. */
    static void pick(Activity screen, File image) throws Exception {
        system().grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent cropper = nextIntent();
        // Dexter's activity checks the permission only until it has been granted once.
        if (cropper.getComponent().getClassName().equals(com.karumi.dexter.DexterActivity.class.getName())) {
            Robolectric.buildActivity(com.karumi.dexter.DexterActivity.class, cropper).setup();
            cropper = nextIntent();
        }
        Activity crop = Robolectric.buildActivity(Class.forName(cropper.getComponent().getClassName()).asSubclass(Activity.class), cropper).setup().get();
        Intent pick = nextIntent();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        ShadowActivity cropShadow = shadowOf(crop);
        cropShadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        shadowOf(screen).receiveResult(cropper, cropShadow.getResultCode(), cropShadow.getResultIntent());
    }

    /** Deletes the cropper's files in the app's cache, so that an upload of the last crop fails. */
    static void deleteCrops() {
        for (File file : application().getCacheDir().listFiles()) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        TextView view = root.findViewById(id);
        assertNotNull(view);
        return view.getText().toString();
    }

    /** Every view under root (root included) whose TextView text equals the given text. */
    static List<View> withText(View root, String text) {
        List<View> found = new ArrayList<>();
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(withText(((ViewGroup) root).getChildAt(i), text));
            }
        }
        return found;
    }
}
