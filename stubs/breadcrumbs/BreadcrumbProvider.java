package breadcrumbs;

/**
 * Stand-in for Crashlytics' BreadcrumbSource: a source that hands its breadcrumbs to the
 * registered sink.
 */
public interface BreadcrumbProvider {
    void register(BreadcrumbSink breadcrumbSink);
}
