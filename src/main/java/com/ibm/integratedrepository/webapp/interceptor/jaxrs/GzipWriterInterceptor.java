package com.ibm.integratedrepository.webapp.interceptor.jaxrs;

import com.ibm.integratedrepository.webapp.annotation.Compress;
import com.ibm.integratedrepository.webapp.util.logger.Logger;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageText;
import com.ibm.integratedrepository.webapp.util.messagetext.MessageTextFactory;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.Provider;
import javax.ws.rs.ext.WriterInterceptor;
import javax.ws.rs.ext.WriterInterceptorContext;

/**
 * JAX-RS {@link WriterInterceptor} that GZIP-encodes the response body when the client accepts GZIP.
 */
@Provider
@Compress
public class GzipWriterInterceptor implements WriterInterceptor
{
    /**
     * String message text values for logging and audit.
     */
    protected static final MessageText msgtext = MessageTextFactory.newInstance().createMessageText("messages");

    /**
     * Logger for reporting.
     */
    private static Logger logger = Logger.getLogger(GzipWriterInterceptor.class);
    
    /**
     * String constant describing an HTTP header value of GZIP commonly used in HTTP transfers.
     */
    public static final String HEADER_VALUE_CONTENT_ENCODING_GZIP = "gzip";

    /**
     * {@link HttpHeaders} establish dynamically for the request by the application server.
     */
    @Context
    private HttpHeaders httpHeaders;

    /**
     * Test if the supplied {@link HttpHeaders} indicate that the client accepts GZIP.
     * 
     * @param httpHeaders {@link HttpHeaders} to test for GZIP capability.
     * @return True if the client indicates that it accepts GZIP.
     */
    private static final boolean isGzipEncodingAcceptable(HttpHeaders httpHeaders)
    {
        MultivaluedMap<String, String> requestHeaders = httpHeaders.getRequestHeaders();
        // A client may send several Accept-Encoding headers; each value is scanned in turn.
        List<String> acceptEncoding = requestHeaders.get("Accept-Encoding");
        if (acceptEncoding != null && acceptEncoding.size() > 0)
        {
            for(String encoding : acceptEncoding)
            {
                // A substring test, so a combined value such as "deflate, gzip" counts as
                // accepting GZIP.
                if(encoding != null && encoding.contains(HEADER_VALUE_CONTENT_ENCODING_GZIP))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /** {@inheritDoc} */
    public void aroundWriteTo(WriterInterceptorContext context) throws IOException, WebApplicationException
    {
        if ( logger.isTraceEnabled() )
        {
            logger.trace("GzipWriterInterceptor#aroundWriteTo called.");
        }

        try
        {
            if(isGzipEncodingAcceptable(httpHeaders))
            {
                // Tell the client that the response has been encoded using GZIP
                MultivaluedMap<String, Object> headers = context.getHeaders();
                // The header is set before the stream is swapped and before proceed, so it is part
                // of the headers when the body writer runs.
                headers.putSingle(HttpHeaders.CONTENT_ENCODING, HEADER_VALUE_CONTENT_ENCODING_GZIP);
                
                // Obtain the current response stream, and replace it with a
                // GZIPOutputStream to encode the response stream
                OutputStream outputStream = context.getOutputStream();
                // The GZIP stream wraps the current stream; all body bytes written by later
                // interceptors and the writer pass through it.
                context.setOutputStream(new GZIPOutputStream(outputStream));
                
                // The GZIP trailer is written only when the wrapping stream is closed, which the
                // finally block does.
                context.proceed();
            }
            else
            {
                /*
                 * Nothing to do here.
                 */
                context.proceed();
            }

            if ( logger.isTraceEnabled() )
            {
                logger.trace("GzipWriterInterceptor#aroundWriteTo finished.");
            }
        }
        catch (IOException | RuntimeException e)
        {
            // The error is logged here and then rethrown unchanged, so outer handlers still see
            // the original exception.
            if ( logger.isErrorEnabled() )
            {
                logger.error(msgtext.getMessageTextSafely("IRCF0061E", new Object[] { e.getClass().getName(), e.getMessage() }), e);
            }
            
            // Re-throw exception for high-level handling
            throw e;
        }
        finally
        {
            if(context != null)
            {
                // This is whichever stream is current after proceed: the GZIP stream when
                // compression was applied, otherwise the original one; closing it finishes the
                // GZIP output and closes the stream below.
                OutputStream out = context.getOutputStream();
                if(out != null)
                {
                    try
                    {
                        // Close failures are ignored so they cannot replace an exception already
                        // being thrown from the try block.
                        out.close();
                    }
                    catch(Exception e) { /* Swallow close exception */ }
                }
            }
        }
    }
}
