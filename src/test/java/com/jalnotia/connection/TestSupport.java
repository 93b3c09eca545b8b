package com.jalnotia.connection;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests read off the screens, a local link to validate, and waiting for background work. */
final class TestSupport {

    private TestSupport() {
    }

    /** The label of each tile of a grid drawn with custom_grid_view. */
    static List<String> tiles(AdapterView<?> grid) {
        List<String> labels = new ArrayList<String>();
        Adapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            labels.add(((TextView) adapter.getView(i, null, grid).findViewById(R.id.textView1)).getText().toString());
        }
        return labels;
    }

    /** The tile with this label. */
    static View tile(AdapterView<?> grid, String label) {
        return grid.getAdapter().getView(tiles(grid).indexOf(label), null, grid);
    }

    /** Taps the image of the tile with this label. */
    static void tap(AdapterView<?> grid, String label) {
        tile(grid, label).findViewById(R.id.imageView1).performClick();
    }

    /** Ticks or clears the check box of each of these labels in a grid drawn with custom_addfav_grid_view. */
    static void check(AdapterView<?> grid, boolean checked, String... labels) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            CheckBox box = (CheckBox) grid.getAdapter().getView(i, null, grid).findViewById(R.id.addfavCheckBox);
            for (String label : labels) {
                if (label.equals(box.getText().toString())) {
                    box.setChecked(checked);
                }
            }
        }
    }

    /** The position of this item in a spinner. */
    static int indexOf(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                return i;
            }
        }
        throw new AssertionError(item + " is not in the spinner");
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A port on 127.0.0.1 that nothing listens on. */
    static int closedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** A server on 127.0.0.1 that answers every request with this status; the link is http://127.0.0.1:port/. */
    static HttpServer server(final int status) throws IOException {
        return server(exchange -> {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
    }

    /** A server on 127.0.0.1 that answers every request through this handler. */
    static HttpServer server(HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", handler);
        server.start();
        return server;
    }
}
