/*
 * Serves a stored JPEG picture, rescaled on request, as the GET response of a servlet. doGet reads
 * a width, a height, a proportion flag, an original flag, an object flag and an id from the query
 * string, and the object flag chooses one of two tables. It loads the picture bytes through a JNDI
 * data source, scales them with JAI and writes the result as JPEG. A failure is printed and, if
 * nothing has been sent yet, becomes a 500 error. POST requests get only a fixed HTML page.
 */
package com.quametia.image;

import com.sun.media.jai.codec.ByteArraySeekableStream;

import java.awt.image.renderable.ParameterBlock;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.imageio.ImageIO;
import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

public class OpenImage extends HttpServlet {
    private final static String CONTENT_TYPE = "image/jpeg";    
    
    /** Initializes the servlet.
     */
    public void init() throws ServletException {
        
    }
         
    /** Destroys the servlet.
     */
    public void destroy() {
        
    }
    
    /** Handles the HTTP GET method.
     * @param request servlet request
     * @param response servlet response
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        // Declared outside the try so the finally block can close whatever was opened; each close
        // failure there is swallowed so the remaining resources are still released.
        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;        
        response.setContentType(CONTENT_TYPE);
        // Width and height fall back to 1 when missing or not numeric, and are raised to at least
        // 1, so the scale factors below stay positive.
        int w = 0, h = 0, catId = 0;
        boolean p = false;
        boolean isObjPic = false;
        boolean orig = false;
        //parse parameters
        try {
            w = Integer.parseInt(request.getParameter("w"));
            w = w < 1? 1 : w;            
        } catch (NumberFormatException nfe){w = 1;}
        try {
            h = Integer.parseInt(request.getParameter("h"));
            h = h < 1? 1 : h;            
        } catch (NumberFormatException nfe){h = 1;}
        // Boolean.valueOf gives true only for the text "true" in any letter case; every other
        // value, like an absent parameter, gives false.
        p = request.getParameter("p") == null? false : Boolean.valueOf(request.getParameter("p")).booleanValue();
        orig = request.getParameter("original") == null? false : Boolean.valueOf(request.getParameter("original")).booleanValue();
        isObjPic = request.getParameter("object") == null? false : Boolean.valueOf(request.getParameter("object")).booleanValue();
        String table = "";
        String pkName = "catalog_id";
        String picName = "pic";
        // Both tables keep the image in the column pic; only the table and its key column differ.
        if (isObjPic) {
            table = "obj_pictures";
            pkName = "pic_id";
            picName = "pic";
        } else {
            table = "catprofil";
            pkName = "catalog_id";
            picName = "pic";
        }
        // A missing or unparseable id falls back to 1 instead of failing the request.
        try {
            catId = Integer.parseInt(request.getParameter("id"));
        } catch (NumberFormatException nfe){catId = 1;}
        //try to create the image
        try {
            Context ctx = new InitialContext();                
            if (ctx != null) {                    
                DataSource ds = (DataSource) ctx.lookup("java:comp/env/jdbc/CatalogFull");
                if (ds != null) {
                    con = ds.getConnection();                
                    if (con != null) {                        
                        stmt = con.createStatement();
                        //get the JPEG image
                        rs = stmt.executeQuery("SELECT " + picName + " FROM " + table + " WHERE " + pkName + " = " + catId);
                        // Only the first matching row is used; with no row or a null picture
                        // nothing is written, and the response carries only its content type.
                        if (rs.next()) {
                            byte[] pic = rs.getBytes(picName);
                            if (pic != null) {
                                //for orig == false calculate the scale coefficients
                                PlanarImage pi = JAI.create("stream", new ByteArraySeekableStream(pic), null);
                                float xs = 1f, ys = 1f;
                                // Example: a 400x200 picture requested with w=100 and h=100 gives
                                // xs=0.25 and ys=0.5; with original=true both stay 1, and w and h
                                // are ignored.
                                if (!orig) {
                                    ys = (float)h / (float)pi.getHeight();
                                    xs = (float)w / (float)pi.getWidth();
                                }
                                //keep the aspect ratio if p is true
                                if (p) {
                                    // With p set, the smaller factor is used for both axes, so the
                                    // whole picture fits inside w by h; in the example both become
                                    // 0.25, giving 100x50.
                                    if (ys > xs) ys = xs; else xs = ys;
                                }
                                //rescale the image
                                ParameterBlock pb = new ParameterBlock();
                                pb.addSource(pi);
                                // The scale operation takes the x factor, the y factor, the x
                                // translation, the y translation and the interpolation, in that
                                // order; nearest-neighbour copies source pixels without smoothing.
                                pb.add(xs); 
                                pb.add(ys); 
                                pb.add(0.0f); 
                                pb.add(0.0f); 
                                pb.add(Interpolation.getInstance(Interpolation.INTERP_NEAREST)); 
                                RenderedOp op = JAI.create("scale", pb, null);
                                //get its BufferedImage representation
                                op.getAsBufferedImage();
                                //write the image to the response
                                ImageIO.write(op,"JPEG",response.getOutputStream());
                            }
                        }
                    }
                }
            }
        } catch (Exception ex){
            ex.printStackTrace();
            // the client is told of the failure rather than sent an empty picture
            if (!response.isCommitted())
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        } finally {
            //close the connections
            if (rs != null)
                try {rs.close();} catch (SQLException sqle){}
                rs = null;
            if (stmt != null)
                try {stmt.close();} catch (SQLException sqle){}
                stmt = null;
            if (con != null)
                try {con.close();} catch (SQLException sqle){}
                con = null;
        }
    }
    
    /** Handles the HTTP POST method.
     * @param request servlet request
     * @param response servlet response
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        // POST does no image work and always answers with this static page.
        response.setContentType("text/html");
        PrintWriter out = response.getWriter();
        out.println("<html>");
        out.println("<head><title>OpenImage</title></head>");
        out.println("<body>");
        out.println("<p>The servlet has received a POST. This is the reply.</p>");
        out.println("</body></html>");
    }
    
}
