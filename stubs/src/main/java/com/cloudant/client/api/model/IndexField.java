// Our own stand-in for the Cloudant Java client (not the published library): written from this
// program's callers, speaking CouchDB's documented HTTP API.
package com.cloudant.client.api.model;

/** One sort key of a _find request; written as {"name":"asc"}. */
public class IndexField {

  /** The constant names are the words CouchDB expects, and callers use valueOf on them. */
  public enum SortOrder {
    asc,
    desc
  }

  final String name;
  final SortOrder order;

  public IndexField(String name, SortOrder order) {
    this.name = name;
    this.order = order;
  }
}
