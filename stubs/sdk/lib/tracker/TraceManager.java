// Stand-in for the in-house page tracker SDK (not the real SDK): keeps the start event a page sets for the events after it.
package lib.tracker;

import com.qtshe.qtracker.entity.EventEntity;

public class TraceManager {
    private static final TraceManager INSTANCE = new TraceManager();
    private static final PageTraceManager PAGE_TRACE_MANAGER = new PageTraceManager();
    private final Builder builder = new Builder();

    public static TraceManager getInstance() {
        return INSTANCE;
    }

    public static PageTraceManager getPageTraceManager() {
        return PAGE_TRACE_MANAGER;
    }

    public Builder getBuilder() {
        return builder;
    }

    /** The click event that started the current page. */
    public static class PageTraceManager {
        private EventEntity clickEvent;

        public void cacheClickEvent(EventEntity event) {
            clickEvent = event;
        }

        public EventEntity getClickEvent() {
            return clickEvent;
        }
    }

    /** The start position the following events carry. */
    public static class Builder {
        private String startPosition;

        public Builder setStartPosition(EventEntity event) {
            startPosition = event.getPositionId();
            return this;
        }

        public String getStartPosition() {
            return startPosition;
        }
    }
}
