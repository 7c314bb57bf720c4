/*
 * Starts Jetty on localhost with the web app from src/main/webapp, so OpenImage runs with its own
 * web.xml and the JNDI data source from jetty-env.xml. Before the tests, it stores two PNG
 * pictures under ids 1 and 9001: 200×100 in catprofil and 120×90 in obj_pictures. The tests fetch
 * /OpenImage over HTTP and check the JPEG size returned for each parameter set. The server is
 * shared by all the tests and stopped once at the end.
 */
package com.quametia.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.imageio.ImageIO;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.eclipse.jetty.plus.webapp.EnvConfiguration;
import org.eclipse.jetty.plus.webapp.PlusConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** OpenImage in Jetty with the project's web.xml and jetty-env.xml. */
public class OpenImageTest {

    private static Server server;
    private static String base;

    @BeforeClass
    public static void startJetty() throws Exception {
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("localhost");
        server.addConnector(connector);
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
        // Parent-first loading makes classes on the test classpath take precedence over copies
        // inside the web app.
        webapp.setParentLoaderPriority(true);
        // EnvConfiguration and PlusConfiguration read jetty-env.xml and bind its resources under
        // java:comp/env; the lookup below depends on them.
        webapp.setConfigurations(new Configuration[] {new WebInfConfiguration(), new WebXmlConfiguration(),
            new EnvConfiguration(), new PlusConfiguration()});
        server.setHandler(webapp);
        server.start();
        // The port is read after start, from the connector that was bound.
        base = "http://localhost:" + connector.getLocalPort() + "/OpenImage";

        // The JNDI name is bound in the web app's context, so the lookup runs with the web app's
        // class loader as context loader, and the old loader is put back in finally.
        ClassLoader old = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(webapp.getClassLoader());
        try (Connection con = ((DataSource) new InitialContext().lookup("java:comp/env/jdbc/CatalogFull")).getConnection()) {
            store(con, "catprofil", "catalog_id", picture(200, 100));
            store(con, "obj_pictures", "pic_id", picture(120, 90));
        } finally {
            Thread.currentThread().setContextClassLoader(old);
        }
    }

    private static byte[] picture(int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        img.createGraphics().fillRect(0, 0, w / 2, h);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void store(Connection con, String table, String key, byte[] pic) throws Exception {
        // Deleting ids 1 and 9001 first lets the setup run again on the same database without
        // duplicate keys.
        con.createStatement().execute("DELETE FROM " + table + " WHERE " + key + " IN (1, 9001)");
        // No column list is given, so each table is taken to have the key and the picture as its
        // two columns, in that order.
        PreparedStatement st = con.prepareStatement("INSERT INTO " + table + " VALUES (?, ?)");
        for (int id : new int[] {1, 9001}) {
            st.setInt(1, id);
            st.setBytes(2, pic);
            st.executeUpdate();
        }
    }

    @AfterClass
    public static void stopJetty() throws Exception {
        server.stop();
    }

    private static byte[] get(String query) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(base + query).openConnection();
        // Every reply must be 200 with image/jpeg, even when its body is empty.
        assertEquals(200, con.getResponseCode());
        assertEquals("image/jpeg", con.getContentType());
        try (InputStream in = con.getInputStream()) {
            return in.readAllBytes();
        }
    }

    private static void assertJpeg(String query, int w, int h) throws Exception {
        byte[] body = get(query);
        // FF D8 opens every JPEG, and the stored pictures are PNG, so this shows the servlet
        // returned a JPEG it encoded itself.
        assertTrue(query, body.length > 2 && (body[0] & 0xff) == 0xff && (body[1] & 0xff) == 0xd8);
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(body));
        assertEquals(query, w, img.getWidth());
        assertEquals(query, h, img.getHeight());
    }

    @Test
    public void servesTheScaledPicture() throws Exception {
        // w and h alone give exactly 40×30; p=true keeps the 2:1 shape inside 40×40, giving 40×20;
        // original=true ignores the size; and object=true takes the 120×90 picture, which p scales
        // to 60×45.
        assertJpeg("?id=9001&w=40&h=30", 40, 30);
        assertJpeg("?id=9001&w=40&h=40&p=true", 40, 20);
        assertJpeg("?id=9001&w=40&h=40&original=true", 200, 100);
        assertJpeg("?id=9001&w=60&h=60&object=true&p=true", 60, 45);
    }

    @Test
    public void badParametersFallBackToOne() throws Exception {
        // With no w or h the size falls back to 1×1; id=x falls back to id 1, which holds the same
        // 200×100 picture; and an id with no row gives an empty body.
        assertJpeg("?id=9001", 1, 1);
        assertJpeg("?id=x&w=0&h=abc&original=true", 200, 100);
        assertEquals(0, get("?id=424242&w=40&h=30").length);
    }

    @Test
    public void postGivesTheHtmlReply() throws Exception {
        // A POST to the base URL is answered with a fixed HTML text instead of an image.
        HttpURLConnection con = (HttpURLConnection) new URL(base).openConnection();
        con.setRequestMethod("POST");
        try (InputStream in = con.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<p>The servlet has received a POST. This is the reply.</p>"));
        }
    }
}
