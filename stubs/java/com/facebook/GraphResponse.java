// Stand-in for a Graph API response.
package com.facebook;

public class GraphResponse {
    GraphResponse() {
    }
}
