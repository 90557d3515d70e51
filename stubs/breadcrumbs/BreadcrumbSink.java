package breadcrumbs;

/**
 * Stand-in for Crashlytics' BreadcrumbHandler: receives one breadcrumb string.
 */
public interface BreadcrumbSink {
    void handleBreadcrumb(String breadcrumb);
}
