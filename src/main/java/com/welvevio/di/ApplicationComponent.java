/*
 * Builds the application-level component. A builder must be given an Application before build
 * succeeds, and the component's private constructor is reachable only through that builder.
 */
package com.welvevio.di;

import android.app.Application;
import dagger.internal.Preconditions;

public final class ApplicationComponent implements AppComponent {

    /**
     * Holds the Application between the setter calls and build. Both setters funnel into
     * application(), so they share one null check.
     */
    private static final class ApplicationComponentBuilder implements Builder {
        private Application application;

        private ApplicationComponentBuilder() {
        }

        /**
         * Delegates to application(), so a null argument throws NullPointerException here rather
         * than at build time.
         */
        @Override
        public Builder setApplication(Application application) {
            application(application);
            return this;
        }

        @Override
        public AppComponent build() {
            // Throws IllegalStateException if neither setApplication nor application was called
            // before build.
            Preconditions.checkBuilderRequirement(this.application, Application.class);
            return new ApplicationComponent(this.application);
        }

        public ApplicationComponentBuilder application(Application application) {
            Preconditions.checkNotNull(application);
            this.application = application;
            return this;
        }
    }

    public static Builder builder() {
        return new ApplicationComponentBuilder();
    }

    private ApplicationComponent(Application application) {
    }
}
