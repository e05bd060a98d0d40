package com.torvivo.router.model;

import java.io.Serializable;

/**
 * One entry of the route table: the activity class a route opens and the url that names it.
 */
public class RouteClassInfo implements Serializable {
    public String aclass;
    public String url;
}
