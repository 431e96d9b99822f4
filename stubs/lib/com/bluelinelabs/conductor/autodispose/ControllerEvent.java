// Stand-in for conductor-autodispose's lifecycle events (com.bluelinelabs:conductor-autodispose),
// which the package registry does not serve. The steps of a Conductor Controller's life.
package com.bluelinelabs.conductor.autodispose;

public enum ControllerEvent {
    CREATE, CREATE_VIEW, ATTACH, DETACH, DESTROY_VIEW, DESTROY
}
