/*
 * Base for the REST request services. It holds the endpoint URLs, all built from one server root,
 * and declares execute, which each service implements to start its request and report the result
 * to a callback.
 */
package com.jalrefen.conlopar.api;

public abstract class RestAPI {
    // The system property conlopar.api.url points the app at another server (tests and the start)
    public static final String API_URL = System.getProperty("conlopar.api.url", "http://203.0.113.10/api");
    public static final String URI_AUTH = API_URL + "/auth"; // POST
    public static final String URI_USERS = API_URL + "/users"; // GET
    public static final String URI_ORDERS = API_URL + "/orders"; // GET
    /**
     * Services swap {id} for the numeric id with String.replace, so id 7 gives API_URL +
     * "/orders/7".
     */
    public static final String URI_ORDER_ID =  API_URL + "/orders/{id}"; // GET, PUT
    public static final String URI_TICKET = API_URL + "/ticket/{id}"; // GET (actually for image)
    public static final String URI_UPLOADER = API_URL + "/upload"; // POST
    public static final String URI_MARK_ORDER = API_URL + "/orders/{id}/mark"; // GET
    public static final String URI_UPDATE_APP = API_URL + "/app_release"; // GET.

    public abstract void execute(IRestApiCallback afterRunnable);
    /**
     * Starts the request with a null callback.
     */
    public void execute() {
        execute(null);
    }
}
