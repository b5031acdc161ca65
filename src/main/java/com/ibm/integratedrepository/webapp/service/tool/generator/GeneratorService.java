/*
 * Serves two REST endpoints: one lists the enabled generators and one runs a named generator with
 * request parameters. The run endpoint validates the name, body and parameter map, then looks the
 * generator up among the configured instances. It checks the caller's model type against the
 * generator's permitted types and rejects disabled generators. It fires a pre-execution event,
 * calls generate, then fires a post-execution event. The output is then sent to the byte-stream,
 * string-list or serialized-JSON response builder according to its OutputType. Failed outputs
 * become a 500 JSON response carrying the generator's messages, and unchecked exceptions are
 * rewrapped as 500 service errors.
 */
package com.ibm.integratedrepository.webapp.service.tool.generator;

import com.ibm.integratedrepository.webapp.annotation.Compress;
import com.ibm.integratedrepository.webapp.cdi.event.GeneratorExecutionEvent;
import com.ibm.integratedrepository.webapp.cdi.event.ToolExecutionEventLiteral;
import com.ibm.integratedrepository.webapp.cdi.event.ToolExecutionEventType;
import com.ibm.integratedrepository.webapp.exception.GeneratorRuntimeException;
import com.ibm.integratedrepository.webapp.exception.ServiceRuntimeException;
import com.ibm.integratedrepository.webapp.model.ResponseMessage;
import com.ibm.integratedrepository.webapp.model.ServerResponse;
import com.ibm.integratedrepository.webapp.service.AbstractService;
import com.ibm.integratedrepository.webapp.tool.generator.Generator;
import com.ibm.integratedrepository.webapp.tool.generator.Generator.OutputType;
import com.ibm.integratedrepository.webapp.tool.generator.GeneratorInformation;
import com.ibm.integratedrepository.webapp.tool.generator.GeneratorOutput;
import com.ibm.integratedrepository.webapp.tool.generator.GeneratorRequest;
import com.ibm.integratedrepository.webapp.util.JsonUtil;
import com.ibm.integratedrepository.webapp.util.StreamUtil;
import com.ibm.integratedrepository.webapp.util.StringUtil;
import com.ibm.integratedrepository.webapp.util.UserPermissionUtil;

import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.enterprise.context.RequestScoped;
import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.UriInfo;

/**
 * Generator service management. Returns list of enabled generators and executes methods in the generators.
 */
@Path("/")
@RequestScoped
public class GeneratorService  extends AbstractService {
    
    /**
     * Default constructor.
     */
    public GeneratorService() {
        super();
    }
    
    /**
     * The same injected event source serves both stages; each fire call picks the stage with a
     * ToolExecutionEventLiteral qualifier, so observers are chosen by event type rather than by
     * payload class.
     */
    @Inject
    protected Event<GeneratorExecutionEvent> event;
    
    @PostConstruct
    private void init() {
        //NOP
    }
    
    /**
     * returns generator metadata.
     * 
     * @return - list of {@link GeneratorInformation} in {@link ServerResponse}
     */
    @Path("/generators")
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes("*/*")
    @Compress  
    public Response getGeneratorsInformation() {
        // The status is always 200; disabled generators are left out by getGeneratorInfoList
        // rather than reported, so an empty list means none are enabled.
        ServerResponse<List<GeneratorInformation> > serverResp = createServerResponseList(GeneratorInformation.class);
        List<GeneratorInformation> genInfoList = getGeneratorInfoList();
        serverResp.setContent(genInfoList);
        return Response.ok(serverResp).build();
    }
    
    /**
     * Executes generator method. It will invoke Generator#generate method in the Generator.
     * 
     * @param uriInfo - URI info
     * @param generatorName - Generator name to invoke method for
     * @param generatorRequest - request holding the generator parameters
     * @return - JSON or byte stream response
     */
    @Path("/generators/{generatorName}")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces({"application/octet-stream", MediaType.APPLICATION_JSON})
    @POST
    public Response executeGenerator(@Context UriInfo uriInfo, @PathParam("generatorName") String generatorName,
            GeneratorRequest generatorRequest) {
                
        // The name, body and parameter checks all run before any generator lookup, so malformed
        // requests fail with 400 without touching the configured generators.
        if (StringUtil.isEmpty(generatorName)) {
            throw new ServiceRuntimeException(Status.BAD_REQUEST, msgtext.getMessageTextSafely(
                    "IRGN0020E", new Object[] {generatorName}, getRequestUser().getLocale()));
        }
        
        if (generatorRequest == null) {
            // Unlike the other checks, this message is fixed English text and is not localized to
            // the user's locale.
            throw new ServiceRuntimeException(Status.BAD_REQUEST, "request body is empty.");
        }
        
        Map<String, String> genparams = generatorRequest.getParameters();
        // Only a null map is rejected; an empty map passes through and is handed to generate
        // unchanged.
        if (genparams == null) {
            throw new ServiceRuntimeException(Status.BAD_REQUEST, msgtext.getMessageTextSafely(
                    "IRGN0021E", new Object[]{generatorName}, getRequestUser().getLocale()));
        }
        
        // The lookup uses exact, case-sensitive name equality and skips generators without
        // information; if two share a name, the first in configuration order wins.
        List<Generator> generators = super.getWebApplicationConfig().getAllGeneratorInstances();
        Optional<Generator> optgen = generators.stream().
                        filter(g -> g.getGeneratorInformation() != null && generatorName.equals(g.getGeneratorInformation().getName())).findFirst();
        Generator generator = optgen.orElseThrow(() -> new ServiceRuntimeException(Status.BAD_REQUEST, msgtext.getMessageTextSafely(
                        "IRGN0022E", new Object[] {generatorName}, getRequestUser().getLocale())));
                      
        // Permission is checked before the disabled flag, so a user without permission gets 401
        // even when the generator is also disabled.
        if (!UserPermissionUtil.isPermittedUser(getRequestUser().getModelType(), 
                generator.getGeneratorInformation().getPermittedUserModelTypes())) {
            throw new ServiceRuntimeException(Status.UNAUTHORIZED, msgtext.getMessageTextSafely(
                    "IRGN0023E", 
                    new Object[] {generatorName, getRequestUser().getName()}, getRequestUser().getLocale()));
        }
        
        if (generator.getGeneratorInformation().isDisabled()) {
            throw new ServiceRuntimeException(Status.BAD_REQUEST, msgtext.getMessageTextSafely(
                    "IRGN0025E", new Object[] {generatorName}, getRequestUser().getLocale()));            
        }
        
        // Any unchecked exception raised in this block becomes a 500, including those from event
        // observers, from generate and from the response builders.
        try {
            // The pre-execution event carries a null output because nothing has been generated
            // yet.
            GeneratorExecutionEvent preExecEventData = new GeneratorExecutionEvent(uriInfo, getRequestUser(), generator, genparams, null);
            event.select(new ToolExecutionEventLiteral(ToolExecutionEventType.PRE_GENERATOR_EXECUTION)).fire(preExecEventData);
            GeneratorOutput generatorOutput = generator.generate(genparams);
            GeneratorExecutionEvent postExecEventData = new GeneratorExecutionEvent(uriInfo, getRequestUser(), generator, genparams, generatorOutput);
            // The post-execution event is fired before the output is checked, so observers also
            // see null or failed outputs.
            event.select(new ToolExecutionEventLiteral(ToolExecutionEventType.POST_GENERATOR_EXECUTION)).fire(postExecEventData);
            
            if (generatorOutput == null) {
                throw new ServiceRuntimeException(Status.INTERNAL_SERVER_ERROR, msgtext.getMessageTextSafely(
                        "IRGN0028E", new Object[] {generatorName, generator.getClass().getName()}, getRequestUser().getLocale()));                
            } else if (generatorOutput.isSuccess() == false) {
                //close the stream
                if (generatorOutput.getOutput()!= null && (generatorOutput.getOutput() instanceof InputStream)) {
                    // A failed output is never returned to the client, so a stream it holds is
                    // closed here to release it.
                    StreamUtil.closeQuietly((InputStream)generatorOutput.getOutput());
                } 
                
                // The content is the literal "failed"; the details travel only in the copied
                // response messages.
                ServerResponse<String> serverresp =  createServerResponse("failed");
                List<ResponseMessage> outputMessages = generatorOutput.getResponseMessages();                
                if (outputMessages != null && outputMessages.size() > 0) {
                    outputMessages.forEach( t -> serverresp.addResponseMessage(t));
                }
   
                // The JSON media type is set explicitly so the failure body is not sent as
                // octet-stream, which this method also produces.
                return Response
                        .status(Status.INTERNAL_SERVER_ERROR)
                        .entity(serverresp).type(MediaType.APPLICATION_JSON).build();                
            }
             
            Response response = null;
            // A null output type makes the switch throw NullPointerException, which the
            // RuntimeException handler turns into IRGN0029E.
            OutputType outputType = generatorOutput.getOutputType();
            switch (outputType) {
            case File:
                // File outputs are expected to hold an InputStream; createByteStreamResponse casts
                // the output, and any other type fails with a ClassCastException that is reported
                // as IRGN0029E.
                response = createByteStreamResponse(generator, generatorOutput, outputType);
                break;
            case ListOfStrings:
                response = createStringListResponse(generator, generatorOutput, outputType);
                break;
            case JSON:
                response = createSerializableResponse(generator, generatorOutput, outputType);
                break;
            case Dynamic:
                /*
                 * The response type is chosen from the runtime type of the output.
                 */
                Object output = generatorOutput.getOutput();
                if (output instanceof InputStream) {
                    /*
                     * There is no way to tell what kind of stream the generator returns,
                     * so the stream is treated as byte stream.
                     */
                    response = createByteStreamResponse(generator, generatorOutput, outputType);
                } else if (output instanceof String) {
                    // A single string is wrapped into a one-element list, so "abc" is returned as
                    // content ["abc"].
                    List<String> listofstring = new ArrayList<>();
                    listofstring.add((String)output);
                    generatorOutput.setOutput(listofstring);
                    response = createStringListResponse(generator, generatorOutput, outputType);
                } else if (output instanceof String[]) {
                    // The array becomes a fixed-size list view; createStringListResponse then
                    // sends it through its List branch.
                    generatorOutput.setOutput(Arrays.asList((String[])output));
                    response = createStringListResponse(generator, generatorOutput, outputType);
                }
                else if (output instanceof List) {
                    // The elements are not required to be strings; createStringListResponse
                    // converts each one with String.valueOf.
                    response = createStringListResponse(generator, generatorOutput, outputType);
                } else if (output instanceof Serializable) {
                	// This test comes after the String and List tests because String and common
                	// List types are also Serializable; moving it earlier would send them down the
                	// JSON path.
                	response = createSerializableResponse(generator, generatorOutput, outputType);
                } else {
                	// This branch also catches a null output, since instanceof is false for null;
                	// the IllegalStateException then becomes IRGN0029E through the handler below.
                	throw new IllegalStateException(msgtext.getMessageTextSafely(
                            "IRGN0007E", getRequestUser().getLocale()));
                }
                break;
            default:
                // The default branch runs only for an output type constant not listed above; it is
                // reported as IRGN0029E like other unchecked exceptions.
                throw new IllegalStateException("fail safe");
            }
            return response;
        } catch (GeneratorRuntimeException e) {
            // This handler precedes the general one, so generator-specific failures, including the
            // unsupported-type case in createStringListResponse, get IRGN0030E.
            throw new ServiceRuntimeException(Status.INTERNAL_SERVER_ERROR, msgtext.getMessageTextSafely(
                    "IRGN0030E", 
                    new Object[] {generator.getGeneratorInformation().getName(), e.getClass().getName(), e.getMessage()}, 
                    getRequestUser().getLocale()), e);
        } catch (RuntimeException e) {
            // The message records the generator name, the exception class and the exception
            // message, and the original exception is kept as the cause.
            throw new ServiceRuntimeException(Status.INTERNAL_SERVER_ERROR, msgtext.getMessageTextSafely(
                    "IRGN0029E", 
                    new Object[] {generator.getGeneratorInformation().getName(), e.getClass().getName(), e.getMessage()}, 
                    getRequestUser().getLocale()), e);
        }
    }
    
    /**
     * @return a list of the information of enabled generators, sorted by name
     */
    protected List<GeneratorInformation> getGeneratorInfoList() {   
        
        List<GeneratorInformation> genInfoList = new ArrayList<GeneratorInformation>();
        
        List<Generator> gens = super.getWebApplicationConfig().getAllGeneratorInstances();
        // Unlike executeGenerator, this filter does not skip generators whose information is null.
        gens.stream().filter(g -> g.getGeneratorInformation().isDisabled() == false). 
                                      forEach(g -> genInfoList.add(g.getGeneratorInformation()));
        
        // Sorting compares names with their natural String order, which is case-sensitive, so
        // "Zeta" sorts before "alpha"; a null name makes the comparator throw.
        List<GeneratorInformation> sortedGenInfoList = genInfoList.stream().
                sorted(Comparator.comparing(GeneratorInformation::getName)).
                collect(Collectors.toList());
        return sortedGenInfoList;
    }
    
    /**
     * creates byte stream response (from the generator output)
     * @param generator
     * @param generatorOutput
     * @param outputType
     * @return created response
     */
    protected Response createByteStreamResponse(Generator generator, GeneratorOutput generatorOutput, OutputType outputType) {
        
        Response response = null;
        // A missing file name yields a 500 response that is returned, not thrown, so it bypasses
        // the exception handlers in executeGenerator.
        if (StringUtil.isEmpty(generatorOutput.getFileName())) {
            response = createInternalServerErrorResponse(
                    msgtext.getMessageTextSafely("IRGN0032E", 
                            new Object[] {generator.getGeneratorInformation().getName(), outputType.toString()}, getRequestUser().getLocale()), "");
        } else {
            try {
                /*
                 * Set the appropriate headers for the HttpResponse.
                 */
                response = Response
                        .ok(((InputStream)generatorOutput.getOutput()), MediaType.APPLICATION_OCTET_STREAM)
                        .header("Content-Disposition", "attachment;filename=" + URLEncoder.encode(generatorOutput.getFileName(), StandardCharsets.UTF_8.name()))
                        .build();
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a standard charset that every Java platform must support, so this
                // handler is not expected to run.
                throw new ServiceRuntimeException(e);
            }
        }
        
        return response;
    }
    
    /**
     * create string list response.
     * @param generator
     * @param generatorOutput
     * @param outputType
     * @return created response
     */
    protected Response createStringListResponse(Generator generator, GeneratorOutput generatorOutput, OutputType outputType) {
        
        Response response;
        Object outputdata = generatorOutput.getOutput();
        if (outputdata == null) {
            // A null output produces an IRGN0031E 500 response rather than an exception.
            response = createInternalServerErrorResponse(
                    msgtext.getMessageTextSafely("IRGN0031E", 
                            new Object[] {generator.getGeneratorInformation().getName(), outputType.toString()}, getRequestUser().getLocale()), "" );
        } else {
            ServerResponse<List<String>> resp = new ServerResponse<>();
            if (outputdata instanceof String) {
                List<String> data = new ArrayList<String>();
                data.add((String)generatorOutput.getOutput());
                resp.setContent(data);
                resp.setResponseMessages(generatorOutput.getResponseMessages());                
                response = Response.ok(resp, MediaType.APPLICATION_JSON).build();
            } else if (outputdata instanceof String[]) {
                // Reached when the output type is ListOfStrings; the Dynamic path has already
                // turned String arrays into lists.
                resp.setContent(Arrays.asList((String[])generatorOutput.getOutput()));
                resp.setResponseMessages(generatorOutput.getResponseMessages());                
                response = Response.ok(resp, MediaType.APPLICATION_JSON).build();
            } else if (outputdata instanceof List) {  
                // Each element is converted with String.valueOf, so a list [1, null] becomes ["1",
                // "null"].
                List<String> data = new ArrayList<String>();
                ((List<?>)generatorOutput.getOutput()).forEach( t -> data.add(String.valueOf(t)));
                resp.setContent(data);
                resp.setResponseMessages(generatorOutput.getResponseMessages());                
                response = Response.ok(resp, MediaType.APPLICATION_JSON).build();
            } else if (outputdata instanceof InputStream) {
                // A stream declared as a string list is still sent as a download, so it also needs
                // a file name.
                response = createByteStreamResponse(generator, generatorOutput, outputType);            
            } else if (outputdata instanceof Serializable) {
                // This is tested after String, String[] and List, which are handled as string
                // lists above.
                response = createSerializableResponse(generator, generatorOutput, outputType);
            } else {
                // Thrown inside the try in executeGenerator, this surfaces as IRGN0030E with
                // status 500.
                throw new GeneratorRuntimeException("Generator output is unsupported object type.");
            }           
        }
        return response;
    }
    
    /**
     * create serializable response.
     * @param generator
     * @param generatorOutput
     * @param outputType
     * @return created response
     */
    protected Response createSerializableResponse(Generator generator, GeneratorOutput generatorOutput, OutputType outputType)
    {
        Response response;

        // The whole output is serialized into one JSON string and placed in a one-element list, so
        // clients must parse that string again; a non-Serializable output fails this cast.
        String jsontext = JsonUtil.toJson((Serializable)generatorOutput.getOutput());
        ServerResponse<List<String>> resp = new ServerResponse<>();
        List<String> stringlist = new ArrayList<String>();
        stringlist.add(jsontext);
        resp.setContent(stringlist);
        resp.setResponseMessages(generatorOutput.getResponseMessages());                
        response = Response.ok(resp, MediaType.APPLICATION_JSON).build();
        
        return response;
    }
}
