package com.selnorio.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Posts form fields and local files to a URL as a single multipart/form-data request.
 */
public class FileUploader {


    /**
     * Each path in filesToUpload is wrapped in square brackets. For example, "[a.txt][b.pdf]"
     * yields the parts file-0 = "a.txt" and file-1 = "b.pdf". Returns the server's reply text.
     */
    public String uploadFiles(String uploadUrlStr, String serverUploadDir, String serverAccessPassword, String filesToUpload) throws Exception {

        //The first elements are the param key and value items...
        ArrayList params = new ArrayList();
        
        // Hashtable rejects null values, so a null serverUploadDir or serverAccessPassword throws
        // NullPointerException here. These two fields are always sent before any file part.
        Hashtable aParam = new Hashtable();
        aParam.put("name", "upload_directory");
        aParam.put("value", serverUploadDir);
        params.add(aParam);
        
        aParam = new Hashtable();
        aParam.put("name", "server_access_password");
        aParam.put("value", serverAccessPassword);
        params.add(aParam);

        
        String filesArg = filesToUpload;
        StringTokenizer tk = new StringTokenizer(filesArg, "[]");
        ArrayList files = new ArrayList();

        int count = 0;
        while(tk != null && tk.hasMoreTokens()) {
            String aFileStr = tk.nextToken();
            aFileStr = aFileStr.trim();
            aParam = new Hashtable();
            aParam.put("name", "file-"+(count++));
            aParam.put("value", aFileStr);
            files.add(aParam);
        }

        String serverReply = upload(uploadUrlStr, params, files, "UTF-8");
        return serverReply;

    }


	/**
	 * Uploads params and files to an url as multipart/form-data.
	 * 
	 * @param uploaderUrlStr
	 *            url address.
	 * @param params
	 *            list of maps holding "name" and "value" of each param.
	 * @param files
	 *            list of maps holding "name" and file path "value" of each file.
	 * @param charSet
	 *            charset used to write the request.
	 * @return server's response message.
	 * @throws Exception
	 */
	private String upload(String uploaderUrlStr, List params, List files, String charSet) throws Exception {

    	// Hex text of the current time in milliseconds. It separates every part and must not occur
    	// inside any part's content.
    	String boundary = Long.toHexString(System.currentTimeMillis()); // Boundary derived from the current time.

		URL url = new URL(uploaderUrlStr);


		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setDoOutput(true);
		con.setDoInput(true);
		con.setUseCaches(false);
        con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

		OutputStream output = con.getOutputStream();
		// Auto-flush on println pushes each header line through to output. This matters because
		// writeFiles then writes raw file bytes straight to output, and the headers must reach the
		// stream before those bytes. Each line ends with the CRLF that multipart requires, on
		// every platform.
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(output, charSet), true) {
			public void println() {
				print("\r\n");
				flush();
			}
		};
	

		writeParams(boundary, charSet, writer, params);
		writeFiles(boundary, writer, output, files);

		// End of multipart/form-data.
        if ((params != null && params.size() > 0) || (files != null && files.size() > 0)) {
            writer.println("--" + boundary + "--");
        }
		writer.flush();
		// Closing the writer also closes the connection's output stream, which ends the request
		// body before the response is read.
		writer.close();

		// Read response.
		InputStream is = con.getInputStream();
        byte[] data = readStream(is);
        con.disconnect();
        String replyData = null;
        if (data != null) {
            // Decoded with the platform default charset, not charSet.
            replyData = new String(data);
        }
		return replyData;
	}

	/**
	 * Reads from the <code>InputStream</code> and returns the byte array
	 * 
	 * @param is
	 *            <code>InputStream</code> to read from.
	 * @return byte array of data read from the <code>InputStream</code>.
	 * @throws IOException
	 *             in case of any I/O error.
	 */
    private byte[] readStream(InputStream is) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int bytesCount = 0;
        while ((bytesCount = is.read(buf)) != -1)
        {
            out.write(buf, 0, bytesCount);
        }
        is.close();
        out.close();
        byte[] data = out.toByteArray();

        return data;
    }
    

	/**
	 * Writes params to the <code>PrintWriter</code>.
	 * 
	 * @param boundary
	 * @param charSet
	 * @param writer
	 *            writer to write params to.
	 * @param params
	 *            list of maps containing <code>String</code>
	 *            "name" and "value" entries.
	 */
	private void writeParams(String boundary,
							 String charSet,
							 PrintWriter writer,
							 List params) {
		
		// Each param becomes its own part: delimiter line, headers, blank line, then the value.
		for (int i=0; params != null && i < params.size(); i++)
        {
            Map attrs = (Map)params.get(i);
            String name = (String)attrs.get("name");
            String value = (String)attrs.get("value");
            writer.println("--" + boundary);
            writer.println("Content-Disposition: form-data; name=\"" + name + "\"");
            writer.println("Content-Type: text/plain; charset=" + charSet);
            writer.println();
            writer.println(value);
        }
	}
	
	/**
	 * Writes files to the OutputStream.
	 * 
	 * @param boundary 
	 * @param writer
	 *            Writer to write part headers to.
	 * @param output
	 *            Stream where to write files.
	 * @param files
	 *            list of maps containing <code>String</code> "name" and
	 *            file path "value" entries.
	 */
	private void writeFiles(String boundary,
							PrintWriter writer,
							OutputStream output,
							List files) {
        for (int i=0; files != null && i < files.size(); i++)
        {
            Map attrs = (Map)files.get(i);
            String paramName = (String)attrs.get("name");
            String file = (String)attrs.get("value");
        	File f = new File(file);

            // Files are checked one at a time while writing. A missing later file throws after
            // earlier parts are already sent, and upload is left before the closing delimiter.
            if (!f.exists()) {
                throw new RuntimeException("File: \""+file+"\" - does not exist.");
            }

            String fileName = f.getName();
            writer.println("--" + boundary);
            writer.println("Content-Disposition: form-data; name=\"" + paramName
                           + "\"; filename=\"" + file + "\"");
            writer.println("Content-Type: " +
                           URLConnection.guessContentTypeFromName(fileName));
            writer.println("Content-Transfer-Encoding: binary");
            writer.println();

            InputStream input = null;
            try {
                input = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int length = 0;
                while ((length = input.read(buffer)) > 0)
                {
                    output.write(buffer, 0, length);
                }
                output.flush();
            }
            catch (IOException e) {
                // A file that cannot be read to its end fails the upload instead of sending it cut.
                throw new RuntimeException("File: \""+file+"\" - " + e.getMessage(), e);
            }
            finally {
                if (input != null) {
                    try {
                        input.close();
                    }
                    catch(Throwable t) {
                        //Ignore...
                    }
                }
            }

            // Ends the file content with a line break so the next delimiter starts on its own
            // line.
            writer.println();
        }
    }
}
