package com.ibm.integratedrepository.webapp.filter;

import com.ibm.integratedrepository.webapp.config.WebApplicationConfig;
import com.ibm.integratedrepository.webapp.service.RequestUser;
import com.ibm.integratedrepository.webapp.service.auth.AuthToken;
import com.ibm.integratedrepository.webapp.util.JwtUtil;
import com.ibm.integratedrepository.webapp.util.StringUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.inject.Inject;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Filter to enforce valid user token
 */
public class AuthFilter extends AbstractFilter {
    /**
     * Value is a comma-separated list of path patterns; blank entries are skipped.
     */
    public static final String FILTER_INIT_PARAM_NAME_EXCLUDE_URL_PATTERN = "excludeUrlPatterns";
    public static final String DEFAULT_EXCLUDE_URL_PATTERN = "/token, /tokeninfo, /test, /displayname, /version";

    // default used when the filter's init parameter does not define the value
    protected String excludeUrlPattern = DEFAULT_EXCLUDE_URL_PATTERN;

    @Inject
    protected WebApplicationConfig webApplicationConfig;

    @Inject
    protected RequestUser requestUser;

    @Override
    public void init(FilterConfig config) throws ServletException {
        super.init(config);

        String tmpExcludeUrlPattern = config.getInitParameter(FILTER_INIT_PARAM_NAME_EXCLUDE_URL_PATTERN);
        // A missing or empty init parameter keeps DEFAULT_EXCLUDE_URL_PATTERN; a given value
        // replaces the whole default list.
        if (tmpExcludeUrlPattern == null || tmpExcludeUrlPattern.length() == 0) { // leave current data
        } else {
            excludeUrlPattern = tmpExcludeUrlPattern.trim();
        }
    }

    /**
     * Retrieves a supplied JWT token and puts into a new user context if the token is valid otherwise returns an error information
     *
     * @param request  the request object
     * @param response the response data
     * @param chain    filter chain
     * @throws IOException      in case of an I/O error sending the response
     * @throws ServletException in case of a servlet error
     */
    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {

        HttpServletRequest httpServletRequest = (HttpServletRequest) request;
        HttpServletResponse httpServletResponse = (HttpServletResponse) response;

        // Excluded paths skip every token check and pass straight down the chain.
        if (isMatchedToExcludeUrl(httpServletRequest) == false) {
            String tokenFromOriginalHttpHeader = httpServletRequest.getHeader("X-INTEGRATED-REPOSITORY-TOKEN");
            Optional<String> tokenFromRfc6750BearerHttpHeader = getBearerTokenValue(httpServletRequest);
            String tokenFromHttpQueryParam = null;

            // token as query parameter is accepted for GET requests only
            if ("GET".equals(httpServletRequest.getMethod())) {
                tokenFromHttpQueryParam = httpServletRequest.getParameter("token");
            }

            /* =============   filter out invalid requests   ============= */
            if (tokenFromOriginalHttpHeader == null && tokenFromRfc6750BearerHttpHeader.isPresent() == false && tokenFromHttpQueryParam == null) {
                Map<String, String> respHeaders = new HashMap<>();
                respHeaders.put("WWW-Authenticate", "realm=\"" + "token_required" + "\"");
                returnErrorServerResponse(httpServletResponse, HttpServletResponse.SC_UNAUTHORIZED/* 401 */, respHeaders, msgtext.getMessageTextSafely("IRCF0029E", new Object[0], httpServletRequest.getLocale())); // token is not supplied
                return;
            }

            // Bearer plus query token is rejected as 400. The custom header combined with either
            // one is not rejected; precedence below decides.
            if (tokenFromRfc6750BearerHttpHeader.isPresent() && tokenFromHttpQueryParam != null) {
                Map<String, String> respHeaders = new HashMap<>();
                respHeaders.put("WWW-Authenticate", "realm=\"" + "token_ambiguous" + "\"");
                returnErrorServerResponse(httpServletResponse, HttpServletResponse.SC_BAD_REQUEST/* 400 */, respHeaders, msgtext.getMessageTextSafely("IRCF0019E", new Object[0], httpServletRequest.getLocale())); // token is ambiguous across HTTP header and query parameter
                return;
            }

            /* =============   Create a new user context if token is valid   ============= */
            String targetToken = tokenFromRfc6750BearerHttpHeader.orElse(null);
            if (targetToken == null) {
                targetToken = tokenFromOriginalHttpHeader;
            }

            if (targetToken == null) {
                targetToken = tokenFromHttpQueryParam;
            }

            if (validateAndConfigureRequestUser(httpServletRequest, targetToken) == false) {
                Map<String, String> respHeaders = new HashMap<>();
                respHeaders.put("WWW-Authenticate", "");
                returnErrorServerResponse(httpServletResponse, HttpServletResponse.SC_UNAUTHORIZED/* 401 */, respHeaders, msgtext.getMessageTextSafely("IRCF0030E", new Object[0], httpServletRequest.getLocale())); // token is not valid
                return;
            }
        }
        /* =============   forward parameters  ============= */
        chain.doFilter(request, response);
    }

    /**
     * Returns false only for IllegalArgumentException or IllegalStateException from decoding;
     * other runtime exceptions propagate. The requestUser fields are set only after decoding
     * succeeds.
     */
    protected boolean validateAndConfigureRequestUser(HttpServletRequest req, String jwt) {
        Objects.requireNonNull(jwt);
        Objects.requireNonNull(webApplicationConfig);

        try {
            AuthToken authToken = JwtUtil.decodeAsAuthToken(webApplicationConfig.getTokenSecret(), jwt);

            this.requestUser.setLocale(req.getLocale());
            this.requestUser.setName(authToken.getSubject());
            this.requestUser.setModelType(authToken.getUserModelType());

            return true;
        } catch (IllegalArgumentException | IllegalStateException e) {
            if (logger.isErrorEnabled()) {
                logger.error(e.getMessage(), e);
            }
            return false;
        }
    }

    protected boolean isMatchedToExcludeUrl(HttpServletRequest httpServletRequest) {
        String pathInfo = httpServletRequest.getPathInfo(); // For example if a client requests URI "/ibmirg-svc-webapp/api/search/search", getPathInfo() returns "/search/search"

        if (pathInfo == null) { // For example if a client requests URI "/ibmirg-svc-webapp/api", getPathInfo() may have null value.
            pathInfo = httpServletRequest.getRequestURI(); // For example if, JAX-RS web.xml defines "/api" as "url-pattern" and a client requests "http://localhost:8080/ibmirg-svc-webapp/api" then getRequestURI() returns "/ibmirg-svc-webapp/api"
        }

        boolean match = false;
        // With the default list, "/token" matches "/token" and "/token/x" but not "/tokeninfo",
        // which matches through its own entry.
        String[] patterns = StringUtil.split(this.excludeUrlPattern, ',');
        for (String pattern : patterns) {
            if (pattern == null || pattern.length() == 0) { // skip invalid pattern
                continue;
            }

            match = matchesPathPattern(pathInfo, pattern.trim());
            if (match) {
                break;
            }
        }
        return match;
    }

    /**
     * Any path containing ".." never matches, so such requests always need a token. A pattern
     * ending in "/" is a pure prefix; otherwise it must equal the path or be followed by "/".
     */
    private static boolean matchesPathPattern(String path, String pattern) {
        if (pattern.length() == 0 || path.contains("..")) {
            return false;
        }
        if (pattern.endsWith("/")) {
            return path.startsWith(pattern);
        }
        return path.equals(pattern) || path.startsWith(pattern + "/");
    }

    /**
     * Optional&lt;String&gt; getBearerTokenValue(HttpServletRequest) returns a bearer token otherwise empty in case of error.
     */
    protected Optional<String> getBearerTokenValue(HttpServletRequest req) {
        Objects.requireNonNull(req);

        String authHeaderVal = req.getHeader("Authorization"); // getHeader() will ignore case sensitivity
        if (StringUtil.isEmpty(authHeaderVal)) {
            return Optional.empty();
        }

        // The prefix is found anywhere in the header and is case-sensitive, so "bearer x" yields
        // empty.
        int idx = authHeaderVal.indexOf("Bearer ");
        if (idx == -1) {
            return Optional.empty();
        }

        String token = authHeaderVal.substring(idx + "Bearer ".length());
        // The emptiness check runs before trim, so "Bearer    " returns a blank token rather than
        // empty.
        if (StringUtil.isEmpty(token) == true) {
            return Optional.empty();
        }

        return Optional.of(token.trim());
    }
}
