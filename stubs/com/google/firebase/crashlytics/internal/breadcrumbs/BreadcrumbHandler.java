package com.google.firebase.crashlytics.internal.breadcrumbs;

/**
 * Stand-in for Crashlytics' BreadcrumbHandler: receives one breadcrumb string.
 */
public interface BreadcrumbHandler {
    void handleBreadcrumb(String breadcrumb);
}
