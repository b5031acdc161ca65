package com.ibm.integratedrepository.webapp.service.application;

import com.ibm.integratedrepository.webapp.service.AbstractService;

import java.io.IOException;
import java.io.InputStream;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.enterprise.context.RequestScoped;
import javax.servlet.ServletContext;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * {@link ApplicationService} provides a REST API for accessing the Integrated
 * Repository application settings
 */
@Path("/")
@RequestScoped
public class ApplicationService extends AbstractService {

  /**
   * Manifest property: {@value}
   */
  public static final String MANIFEST_KEY_NAME_IMPLEMENTATION_VERSION =
      "Implementation-Version";

  /**
   * Get the WebServices Display Name
   *
   * @return the "WebServices Display Name" of Integrated Repository Application
   */
  @Produces({MediaType.TEXT_PLAIN})
  @GET
  @Path("application/displayname")
  public String getDisplayName() {
    // A missing display name is returned as an empty string, so this endpoint never answers with a
    // null body.
    String appDispName = getWebApplicationConfig().getDisplayName();
    return appDispName == null ? "" : appDispName;
  }

  /**
   * Get the WebServices Version
   *
   * @return the "WebServices Version" of Integrated Repository Application
   */
  @Produces({MediaType.TEXT_PLAIN})
  @GET
  @Path("application/version")
  public String getVersion() {
    String version = null;
    ServletContext sc = this.getServletContext();
    if (sc != null) {
      // The manifest is read from the web application root and the stream is always closed; a
      // missing resource gives null and leaves the version unset.
      try (final InputStream is = sc.getResourceAsStream("/META-INF/MANIFEST.MF")) {
        if (is != null) {
          Manifest mf = new Manifest(is);
          Attributes attributes = mf.getMainAttributes();
          if (attributes != null) {
            version =
                attributes != null ? attributes.getValue(MANIFEST_KEY_NAME_IMPLEMENTATION_VERSION) :
                    null;
          }
        }
      }
      catch (IOException e) {
        // Ignore
        if (logger.isDebugEnabled()) {
          // Read failures are logged only at debug level and fall through to the fallback value
          // below.
          logger.debug("Failed to read manifest file.", e);
        }
      }
    }
    // Any missing context, manifest, attribute or read error ends in this marker, so the endpoint
    // never returns null.
    version = version == null ? "**UNDEFINED**" : version;
    return version;
  }

}
