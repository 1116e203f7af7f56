/*
 * Declares an empty final class in the view package, with no members.
 */
package com.qualedex.application.view;

public final class ViewMarker {}
