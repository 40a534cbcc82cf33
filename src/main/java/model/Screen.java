package model;

/** Which list the publications picker shows: the catalogue or the search results. */
public enum Screen {
    Publications,
    PublicationsSearch
}
