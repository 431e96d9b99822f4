/*
 * Runs the onboarding location screen: it loads the user's locations, shows timezone names and
 * lets the user choose a primary location and a timezone. Choosing a primary location takes two
 * passes over the fetched location list: it first clears the flag on every primary location and
 * then sets it on every location whose name matches. Timezone ids are shown with spaces in place
 * of underscores and converted back before they are saved. Results and errors reach the view
 * through ViewAction objects. The location subscriptions are held in disposables, which onDestroy
 * clears.
 */
package com.welvevio.ui.onboarding.v2.controllers

import app.mvp.base.presenter.BasePresenter
import com.welvevio.recyclerViews.settings.TimezoneData
import com.welvevio.ui.onboarding.v2.LocationPresenter
import com.welvevio.ui.onboarding.v2.LocationView
import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW
import com.welvevio.yonomilib.dal.models.user.UpdateUser
import com.welvevio.yonomilib.dal.models.user.User
import com.welvevio.yonomilib.kotlin.dal.WelvevioCallback
import com.welvevio.yonomilib.kotlin.dal.services.LocationService
import com.welvevio.yonomilib.kotlin.dal.services.UserService
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class OnboardingLocationPresenter(
    val locationService: LocationService,
    val user: User?,
    private val userService: UserService,
    val defaultTimezone: String,
    val observeScheduler: Scheduler,
    val subscribeScheduler: Scheduler): BasePresenter<LocationView>(), LocationPresenter {

    /**
     * Holds the subscriptions from loadLocations and setPrimaryLocation.
     */
    val disposables = CompositeDisposable()

    /**
     * The last list given to showTimezones; it stays null until that call.
     */
    private var timezones : MutableList<TimezoneData>? = null

    override fun showTimezones(timezones: MutableList<TimezoneData>) = runOnView {
        this.timezones = timezones

        // Display names swap underscores for spaces, so "America/New_York" shows as "America/New
        // York". updateTimezone reverses this before saving, so the two replacements must stay in
        // step.
        it.showTimezoneNames(timezones.map {it.id.replace("_", " ") })
    }

    /**
     * Fetches the locations asynchronously and shows them through notifyLocations or notifyError.
     */
    override fun loadLocations() = runOnView {view ->
        locationService.locations
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe(object : WelvevioCallback<ArrayList<WelvevioLocationNEW>>(){
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                // The error is shown as text through ShowErrorAction.
                override fun onError(e: Throwable) {
                    notifyError(e)
                }

                override fun onSuccess(response: ArrayList<WelvevioLocationNEW>) {
                    notifyLocations(response)
                }
            })

        // These two calls run right after subscribing and do not wait for the locations to arrive.
        view.requestTimezones()
        refreshTimezone()
    }

    // Makes the named location the primary one after clearing the current primary locations.
    override fun setPrimaryLocation(name: String) {
        // toList waits for every cleared location, so setPrimaryLocationByName runs once, even when
        // no location was primary.
        clearPrimaryLocations()
            .toList()
            .flatMapObservable { setPrimaryLocationByName(name) }
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe({
                        // This runs once for each updated location in onNext, so a name with no
                        // match shows neither success nor error, and two matching locations show
                        // it twice.
                        runOnView(OnLocationSelectedAction)
            }, {
                runOnView(ShowLocationErrorAction(it))
            })
            .apply { disposables.add(this) }

    }

    // Shows the user's timezone, or the default one when the user has none.
    private fun refreshTimezone() = runOnView {
        // A null user or an empty user timezone falls back to defaultTimezone; "America/New_York"
        // is then selected as "America/New York".
        val name = when{
            user != null && user.timezone.isNotEmpty() -> user.timezone
            else -> defaultTimezone
        }

        it.selectTimezone(name.replace("_", " "))
    }

    /**
     * Emits each location that was primary after its flag is cleared and saved; when no location
     * was primary, the stream completes without items.
     */
    fun clearPrimaryLocations(): Observable<WelvevioLocationNEW> {
        return locationService.locations
            .flatMapObservable (LocationsToObservable)
            .filter (PrimaryLocationFilter)
            .flatMapSingle { primary ->
                primary.isPrimaryLocation = false
                // The fetched object is changed in place before it is sent, and flatMapSingle lets
                // several updates run at once.
                locationService.updateLocation(primary)
            }
    }

    /**
     * Every location whose name equals the given one exactly is flagged primary and saved, so two
     * locations with the same name both become primary.
     */
    fun setPrimaryLocationByName(name: String): Observable<WelvevioLocationNEW> {
        return locationService.locations
            .flatMapObservable(LocationsListToObservable)
            .filter(NameMatchFilter(name))
            .flatMapSingle { primary ->
                primary.isPrimaryLocation = true
                locationService.updateLocation(primary) }
    }

    /**
     * Reverses the display form, so "America/New York" is saved as "America/New_York"; only
     * onSuccess is handled here.
     */
    override fun updateTimezone(name: String) {
        UpdateUser.Builder()
            .timeZone(name.replace(" ", "_"))
            .build()
            .run { userService.updateUser(this) }
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe(object : WelvevioCallback<User>(){
                override fun onSuccess(response: User) {
                    runOnView(OnTimezoneUpdatedAction)
                }

            })

    }

    private fun notifyError(e: Throwable) = runOnView(ShowErrorAction(e))
    private fun notifyLocations(locations: ArrayList<WelvevioLocationNEW>) = runOnView(ShowLocationsAction(locations))

    override fun onDestroy() = super.onDestroy().apply { disposables.clear() }

    private class ShowErrorAction (private val e: Throwable): ViewAction<LocationView> {
        /**
         * toString turns a null message into the text "null".
         */
        override fun perform(view: LocationView) = view.showLocationError(e.message.toString())
    }

    private object OnLocationSelectedAction: ViewAction<LocationView> {
        override fun perform(view: LocationView) = view.showPrimaryLocationSet()
    }

    private object OnTimezoneUpdatedAction: ViewAction<LocationView> {
        override fun perform(view: LocationView) = view.showTimezoneUpdated()
    }

    private class ShowLocationErrorAction(private val e: Throwable): ViewAction<LocationView> {
        override fun perform(view: LocationView) {
            view.showLocationError(e.message.toString())
        }

    }

    private class ShowLocationsAction(private val locations: ArrayList<WelvevioLocationNEW>): ViewAction<LocationView> {
        override fun perform(view: LocationView) {
            // An empty list shows the loading state rather than an empty list.
            when {
                locations.isNotEmpty() -> view.showLocations(locations)
                else -> view.showLoading()
            }
        }
    }

    /**
     * Emits the fetched locations one at a time so that they can be filtered individually.
     */
    private object LocationsToObservable: Function<ArrayList<WelvevioLocationNEW>, Observable<WelvevioLocationNEW>> {
        override fun apply(locations: ArrayList<WelvevioLocationNEW>): Observable<WelvevioLocationNEW> = Observable.fromIterable(locations)
    }

    /**
     * Works like LocationsToObservable and is used by setPrimaryLocationByName.
     */
    private object LocationsListToObservable: Function<ArrayList<WelvevioLocationNEW>, Observable<WelvevioLocationNEW>>{
        override fun apply(locations: ArrayList<WelvevioLocationNEW>): Observable<WelvevioLocationNEW> = Observable.fromIterable(locations)
    }

    private class NameMatchFilter(private val locationName: String): Predicate<WelvevioLocationNEW> {
        /**
         * Compares names with exact, case-sensitive equality.
         */
        override fun test(t: WelvevioLocationNEW): Boolean = t.name == locationName
    }

    private object PrimaryLocationFilter : Predicate<WelvevioLocationNEW> {
        /**
         * Keeps only the locations currently flagged as primary, which are the ones
         * clearPrimaryLocations resets.
         */
        override fun test(t: WelvevioLocationNEW): Boolean = t.isPrimaryLocation
    }
}
