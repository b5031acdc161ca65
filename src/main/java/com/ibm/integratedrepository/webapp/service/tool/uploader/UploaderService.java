/*
 * Serves two endpoints: a GET listing of enabled uploaders sorted by name, and a multipart POST
 * that runs one named uploader. The POST parses the form into a parameter map and a list of files
 * copied to temporary files, then looks up the uploader and checks the caller's model type and the
 * disabled flag. Next it fires a pre-execution event, calls upload and fires a post-execution
 * event. Finally it turns the output into a byte stream, string-list or JSON response by output
 * type. Temporary files are deleted on every exit: each early throw deletes them itself, and a
 * finally block covers the execution step.
 */
package com.ibm.integratedrepository.webapp.service.tool.uploader;

import com.ibm.integratedrepository.webapp.annotation.Compress;
import com.ibm.integratedrepository.webapp.cdi.event.ToolExecutionEventLiteral;
import com.ibm.integratedrepository.webapp.cdi.event.ToolExecutionEventType;
import com.ibm.integratedrepository.webapp.cdi.event.UploaderExecutionEvent;
import com.ibm.integratedrepository.webapp.exception.ServiceRuntimeException;
import com.ibm.integratedrepository.webapp.exception.UploaderRuntimeException;
import com.ibm.integratedrepository.webapp.model.ResponseMessage;
import com.ibm.integratedrepository.webapp.model.ServerResponse;
import com.ibm.integratedrepository.webapp.service.AbstractService;
import com.ibm.integratedrepository.webapp.tool.uploader.UploadItem;
import com.ibm.integratedrepository.webapp.tool.uploader.Uploader;
import com.ibm.integratedrepository.webapp.tool.uploader.Uploader.OutputType;
import com.ibm.integratedrepository.webapp.tool.uploader.UploaderInformation;
import com.ibm.integratedrepository.webapp.tool.uploader.UploaderOutput;
import com.ibm.integratedrepository.webapp.util.JsonUtil;
import com.ibm.integratedrepository.webapp.util.StreamUtil;
import com.ibm.integratedrepository.webapp.util.StringUtil;
import com.ibm.integratedrepository.webapp.util.UserPermissionUtil;

import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.enterprise.context.RequestScoped;
import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

@Path("/")
@RequestScoped
public class UploaderService extends AbstractService {

    /**
     * Observers receive uploader events through this, qualified on each call with a pre- or
     * post-execution literal, so they can listen for one phase only.
     */
    @Inject
    protected Event<UploaderExecutionEvent> event;

    @PostConstruct
    private void init() {
    }

    /**
     * Get Uploader Information.
     * 
     * @return Response
     */
    @Path("/uploaders")
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes("*/*")
    @Compress
    public Response getUploadersInformation() {

        ServerResponse<List<UploaderInformation>> serverResp = createServerResponseList(UploaderInformation.class);
        List<UploaderInformation> uploaderInfoList = getUploaderInfoList();

        serverResp.setContent(uploaderInfoList);
        return Response.ok(serverResp).build();
    }

    /**
     * Executes an uploader.
     * 
     * @param uriInfo the uri information
     * @param uploaderName the uploader name
     * @return File output if the uploader is successful otherwise response messages.
     */
    @Path("/uploaders/{uploaderName}")
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    @Produces({ MediaType.APPLICATION_OCTET_STREAM, MediaType.APPLICATION_JSON })
    @POST
    public Response executeUploader(@Context UriInfo uriInfo, @PathParam("uploaderName") String uploaderName) {
        // An empty name is rejected with 400 before the request body is read, so no temporary
        // files exist yet and none need deleting.
        if (StringUtil.isEmpty(uploaderName)) {
            throw new ServiceRuntimeException(Status.BAD_REQUEST, msgtext.getMessageTextSafely("IRUP0020E",
                    new Object[] { uploaderName }, getRequestUser().getLocale()));
        }

        HttpServletRequest request = getRequest();
        Map<String, String> uplparams = new HashMap<String, String>();
        List<UploadItem> uploadItems = new ArrayList<UploadItem>();
        // Only multipart requests are processed; any other content type skips this whole block and
        // ends at the failsafe throw at the end of the method.
        if (ServletFileUpload.isMultipartContent(request)) {
            FileItemFactory factory = new DiskFileItemFactory();
            ServletFileUpload fileUpload = new ServletFileUpload(factory);
            try {
                List<FileItem> items = fileUpload.parseRequest(request);
                if (items != null) {
                    Iterator<FileItem> iter = items.iterator();
                    while (iter.hasNext()) {
                        FileItem item = iter.next();
                        String itemName = item.getName();
                        String fieldName = item.getFieldName();
                        String fieldValue = item.getString();
                        if (item.isFormField()) {
                            // Form fields arrive as ISO-8859-1; re-decode them as UTF-8
                            if (fieldValue != null) {
                                fieldValue = new String(fieldValue.getBytes(StandardCharsets.ISO_8859_1.name()), StandardCharsets.UTF_8.name());
                            }
                            // A repeated field name overwrites the earlier value in the map, so
                            // only the last occurrence reaches the uploader.
                            uplparams.put(fieldName, fieldValue);
                        } else {
                            // Retrieve the posted file
                            if (logger.isDebugEnabled()) {
                                logger.debug(msgtext.getMessageTextSafely("IRUP0010D",
                                        new Object[] { uploaderName, fieldName, itemName }, getRequestUser().getLocale()));
                            }

                            // Each file part is copied to its own temporary file in the default
                            // temporary directory, with null prefix and suffix letting the
                            // platform choose the name. The UploadItem keeps the client-side name
                            // and this path, and deleteTemporaryFiles later removes the file by
                            // that path.
                            java.nio.file.Path tempFilePath = Files.createTempFile(null, null);
                            item.write(tempFilePath.toFile());
                            uploadItems.add(new UploadItem(itemName, tempFilePath));
                        }
                    }
                }
            } catch (FileUploadException fue) {
                // Both parse errors and write errors are wrapped; any temporary files already
                // written at this point are deleted first, as the finally block below does not
                // cover them yet.
                deleteTemporaryFiles(uploadItems);
                throw new ServiceRuntimeException(fue);
            } catch (Exception e) {
                deleteTemporaryFiles(uploadItems);
                throw new ServiceRuntimeException(e);
            }

            // A request carrying only form fields, or no parts at all, is rejected with 400.
            if (uploadItems.isEmpty()) {
                throw new ServiceRuntimeException(Status.BAD_REQUEST,
                        msgtext.getMessageTextSafely("IRUP0024E", new Object[] { uploaderName }, getRequestUser().getLocale()));
            }

            List<Uploader> uploaders = getWebApplicationConfig().getAllUploaderInstances();
            // Lookup takes the first uploader whose information is non-null and whose name matches
            // exactly, case included.
            Optional<Uploader> optupl = uploaders.stream()
                    .filter(g -> g.getUploaderInformation() != null && uploaderName.equals(g.getUploaderInformation().getName())).findFirst();
            Uploader uploader = optupl.orElseThrow(() -> {
                // The files are deleted here because this throw and the two checks below happen
                // outside the try whose finally block does the cleanup.
                deleteTemporaryFiles(uploadItems);
                return new ServiceRuntimeException(Status.BAD_REQUEST,
                        msgtext.getMessageTextSafely("IRUP0022E", new Object[] { uploaderName }, getRequestUser().getLocale()));
            });
            // Permission is checked before the disabled flag, so a caller without permission gets
            // 401 even when the uploader is disabled.
            if (!UserPermissionUtil.isPermittedUser(getRequestUser().getModelType(), uploader.getUploaderInformation().getPermittedUserModelTypes())) {
                deleteTemporaryFiles(uploadItems);
                throw new ServiceRuntimeException(Status.UNAUTHORIZED,
                        msgtext.getMessageTextSafely("IRUP0023E", new Object[] { uploaderName, getRequestUser().getName() }, getRequestUser().getLocale()));
            }

            if (uploader.getUploaderInformation().isDisabled()) {
                deleteTemporaryFiles(uploadItems);
                throw new ServiceRuntimeException(Status.BAD_REQUEST,
                        msgtext.getMessageTextSafely("IRUP0025E", new Object[] { uploaderName }, getRequestUser().getLocale()));
            }

            try {
                // The pre-execution event carries a null output; observers get the same parameter
                // map and item list that upload then receives.
                UploaderExecutionEvent preExecEventData = new UploaderExecutionEvent(uriInfo, getRequestUser(), uploader, uploadItems, uplparams, null);
                event.select(new ToolExecutionEventLiteral(ToolExecutionEventType.PRE_UPLOADER_EXECUTION)).fire(preExecEventData);

                UploaderOutput uploaderOutput = uploader.upload(uploadItems, uplparams);

                UploaderExecutionEvent postExecEventData = new UploaderExecutionEvent(uriInfo, getRequestUser(), uploader, uploadItems, uplparams,
                        uploaderOutput);
                // The post-execution event fires before the null and success checks, so observers
                // also see null or failed outputs.
                event.select(new ToolExecutionEventLiteral(ToolExecutionEventType.POST_UPLOADER_EXECUTION)).fire(postExecEventData);
                if (uploaderOutput == null) {
                    throw new ServiceRuntimeException(Status.INTERNAL_SERVER_ERROR,
                            msgtext.getMessageTextSafely("IRUP0028E", new Object[] { uploaderName }, getRequestUser().getLocale()));
                }
                if (!uploaderOutput.isSuccess()) {
                    // A failed output may still hold an open stream; it is closed here because no
                    // response will consume it.
                    if (uploaderOutput.getOutput() != null && uploaderOutput.getOutput() instanceof InputStream) {
                        StreamUtil.closeQuietly((InputStream) uploaderOutput.getOutput());
                    }
                    ServerResponse<String> serverresp = createServerResponse("failed");
                    List<ResponseMessage> outputMessages = uploaderOutput.getResponseMessages();
                    if (outputMessages != null && outputMessages.size() > 0) {
                        outputMessages.forEach(t -> serverresp.addResponseMessage(t));
                    }
                    // A failed run is answered with status 500, a JSON body whose content is
                    // "failed", and any messages the uploader returned.
                    return Response.status(Status.INTERNAL_SERVER_ERROR).entity(serverresp).type(MediaType.APPLICATION_JSON).build();
                }

                OutputType outputType = uploaderOutput.getOutputType();
                Response response = null;
                // A null output type makes this switch throw a NullPointerException, which the
                // RuntimeException handler below turns into a 500 error.
                switch (outputType) {
                case Dynamic: {
                    // Produce response appropriately
                    Object output = uploaderOutput.getOutput();
                    // Order matters: a stream is tested first, and String and String[] are also
                    // Serializable, so testing them before Serializable sends them to the
                    // string-list response rather than the JSON one.
                    if (output instanceof InputStream) {
                        response = createByteStreamResponse(uploader, uploaderOutput, outputType);
                    } else if (output instanceof String) {
                        // A single String becomes a one-element list before delegation; for
                        // example "done" becomes ["done"].
                        List<String> listofstring = new ArrayList<String>();
                        listofstring.add((String) output);
                        uploaderOutput.setOutput(listofstring);
                        response = createStringListResponse(uploader, uploaderOutput, outputType);
                    } else if (output instanceof String[]) {
                        // The array is replaced by a fixed-size list view so that the string-list
                        // response takes its List branch.
                        uploaderOutput.setOutput(Arrays.asList((String[]) output));
                        response = createStringListResponse(uploader, uploaderOutput, outputType);
                    } else if (output instanceof List) {
                        response = createStringListResponse(uploader, uploaderOutput, outputType);
                    } else if (output instanceof Serializable) {
                        response = createSerializableResponse(uploader, uploaderOutput, outputType);
                    } else {
                        throw new IllegalStateException(msgtext.getMessageTextSafely("IRUP0007E", getRequestUser().getLocale()));
                    }
                    break;
                }
                case File: {
                    // The byte stream response casts the output to InputStream, so a File output
                    // holding anything else throws a ClassCastException and ends as a 500 error.
                    response = createByteStreamResponse(uploader, uploaderOutput, outputType);
                    break;
                }
                case ListOfStrings: {
                    response = createStringListResponse(uploader, uploaderOutput, outputType);
                    break;
                }
                case JSON: {
                    response = createSerializableResponse(uploader, uploaderOutput, outputType);
                    break;
                }
                default:
                    throw new IllegalStateException("fail safe");
                }
                return response;
            } catch (UploaderRuntimeException e) {
                // Uploader exceptions, including the unsupported-type one from
                // createStringListResponse, get one message text. Any other runtime error, such as
                // the IllegalStateException from the switch or a failed cast, gets another. Both
                // become 500 with the original exception as cause.
                throw new ServiceRuntimeException(Status.INTERNAL_SERVER_ERROR,
                        msgtext.getMessageTextSafely("IRUP0030E", new Object[] { uploader.getUploaderInformation().getName(), e.getMessage() },
                                getRequestUser().getLocale()),
                        e);
            } catch (RuntimeException e) {
                throw new ServiceRuntimeException(Status.INTERNAL_SERVER_ERROR,
                        msgtext.getMessageTextSafely("IRUP0029E", new Object[] { uploader.getUploaderInformation().getName(), e.getMessage() },
                                getRequestUser().getLocale()),
                        e);
            } finally {
                // Delete temporary files.
                if (uploadItems != null && !uploadItems.isEmpty()) {
                    // This runs after the response object is built, on success and on every error
                    // raised inside the try.
                    deleteTemporaryFiles(uploadItems);
                }
            }
        }

        // Only non-multipart requests reach this point, because every multipart path above either
        // returns or throws.
        throw new ServiceRuntimeException(new IllegalStateException("failsafe"));
    }

    private void deleteTemporaryFiles(List<UploadItem> uploadItems) {
        // A file that no longer exists is skipped, and the boolean result of delete is ignored, so
        // a file that cannot be deleted goes unreported.
        uploadItems.stream().filter(uploadItem -> uploadItem.getTemporaryFilePath().toFile().exists())
                .forEach(item -> item.getTemporaryFilePath().toFile().delete());
    }

    /**
     * Retrieves Uploader Information.
     * 
     * @return List of UploaderInformation
     */
    protected List<UploaderInformation> getUploaderInfoList() {
        List<UploaderInformation> uploaderInfoList = new ArrayList<>();

        List<Uploader> upls = getWebApplicationConfig().getAllUploaderInstances();
        // Disabled uploaders are left out of the listing, matching the 400 that executeUploader
        // returns when asked to run one.
        upls.stream().filter(u -> !u.getUploaderInformation().isDisabled())
                .forEach(u -> uploaderInfoList.add(u.getUploaderInformation()));

        // Sorting is by natural String order on the name, so it is case-sensitive, and a null name
        // would make the comparator throw.
        List<UploaderInformation> sortedUploaderInfoList = uploaderInfoList.stream().sorted(Comparator.comparing(UploaderInformation::getName))
                .collect(Collectors.toList());
        return sortedUploaderInfoList;
    }

    /**
     * Creates a Response object with byte stream.
     * 
     * @param uploader
     * @param uploaderOutput
     * @param outputType
     * @return the response object
     */
    protected Response createByteStreamResponse(Uploader uploader, UploaderOutput uploaderOutput, Uploader.OutputType outputType) {
        Response response;
        // An attachment header cannot be built without a file name, so when StringUtil.isEmpty
        // reports the name empty, a 500 error response is returned instead of the stream.
        if (StringUtil.isEmpty(uploaderOutput.getFileName())) {
            response = createInternalServerErrorResponse(msgtext.getMessageTextSafely("IRUP0032E",
                    new Object[] { uploader.getUploaderInformation().getName(), outputType.toString() }, getRequestUser().getLocale()), "");
        } else {
            try {
                // The file name is form-URL-encoded, so a space becomes a plus sign; for example
                // "my report.csv" is sent as filename=my+report.csv. The stream itself is handed
                // to the response unread.
                response = Response.ok((InputStream) uploaderOutput.getOutput(), MediaType.APPLICATION_OCTET_STREAM)
                        .header(HttpHeaders.CONTENT_DISPOSITION,
                                "attachment;filename=" + URLEncoder.encode(uploaderOutput.getFileName(), StandardCharsets.UTF_8.name()))
                        .build();
            } catch (UnsupportedEncodingException e) {
                throw new ServiceRuntimeException(e);
            }
        }
        return response;
    }

    /**
     * Creates a Response object with a list of strings.
     * 
     * @param uploader
     * @param uploaderOutput
     * @param outputType
     * @return the response object.
     */
    protected Response createStringListResponse(Uploader uploader, UploaderOutput uploaderOutput, Uploader.OutputType outputType) {

        Object outputdata = uploaderOutput.getOutput();
        Response response;
        // A null output cannot be turned into a list, so a 500 error response is returned instead.
        if (outputdata == null) {
            response = createInternalServerErrorResponse(msgtext.getMessageTextSafely("IRUP0031E",
                    new Object[] { uploader.getUploaderInformation().getName(), outputType.toString() }, getRequestUser().getLocale()), "");
        } else {
            // Check for allowable types of output data in this method.
            ServerResponse<List<String>> resp = new ServerResponse<>();
            // Dynamic output reaches here already converted to a list, but a ListOfStrings output
            // can be any object, so every type is checked again.
            if (outputdata instanceof String) {
                List<String> data = new ArrayList<String>();
                data.add((String) uploaderOutput.getOutput());
                resp.setContent(data);
                resp.setResponseMessages(uploaderOutput.getResponseMessages());
                response = Response.ok(resp, MediaType.APPLICATION_JSON).build();
            } else if (outputdata instanceof String[]) {
                resp.setContent(Arrays.asList((String[]) uploaderOutput.getOutput()));
                resp.setResponseMessages(uploaderOutput.getResponseMessages());
                response = Response.ok(resp, MediaType.APPLICATION_JSON).build();
            } else if (outputdata instanceof List) {
                List<String> data = new ArrayList<String>();
                ((List<?>) uploaderOutput.getOutput()).forEach(t -> data.add(String.valueOf(t)));
                resp.setContent(data);
                resp.setResponseMessages(uploaderOutput.getResponseMessages());
                response = Response.ok(resp, MediaType.APPLICATION_JSON).build();
            } else if (outputdata instanceof InputStream) {
                // A stream falls back to the byte stream response, which also requires the output
                // to carry a file name.
                response = createByteStreamResponse(uploader, uploaderOutput, outputType);
            } else if (outputdata instanceof Serializable) {
                response = createSerializableResponse(uploader, uploaderOutput, outputType);
            } else {
                // This is caught by the UploaderRuntimeException handler in executeUploader and
                // reported as a 500 error.
                throw new UploaderRuntimeException("Uploader output is unsupported object type.");
            }
        }

        return response;
    }

    /**
     * Creates a Response object with a Serializable object.
     * 
     * @param uplodaer
     * @param uploaderOutput
     * @param outputType
     * @return the response object.
     */
    protected Response createSerializableResponse(Uploader uplodaer, UploaderOutput uploaderOutput, Uploader.OutputType outputType) {
        // First convert the object to json string and then apply to the response.
        String jsontext = JsonUtil.toJson((Serializable) uploaderOutput.getOutput());
        // The JSON text becomes the only element of a string list, so clients read the object as
        // the first entry of the content. The cast above throws a ClassCastException for output
        // that is not Serializable, which executeUploader reports as a 500 error.
        ServerResponse<List<String>> resp = new ServerResponse<>();
        List<String> stringlist = new ArrayList<String>();
        stringlist.add(jsontext);
        resp.setContent(stringlist);
        resp.setResponseMessages(uploaderOutput.getResponseMessages());
        return Response.ok(resp, MediaType.APPLICATION_JSON).build();
    }
}
