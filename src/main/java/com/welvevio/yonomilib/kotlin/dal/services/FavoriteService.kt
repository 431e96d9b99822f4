/*
 * Wraps the IFavorite remote calls with retryWithAuth and mirrors each successful result into a
 * local FavoriteTable. After every write, and after a full fetch, the launcher shortcuts are
 * rebuilt from the table through FavoriteShortcutService on API level N_MR1 and later, the level
 * where ShortcutManager exists. Create and reorder also push data to the wear side through
 * AppCommunicator. All side effects sit in doOnSuccess or doOnComplete, so they run only when the
 * returned Single or Completable is subscribed and the server call succeeds. When forUnitTesting
 * is set, everything that needs the app context is skipped.
 */
package com.welvevio.yonomilib.kotlin.dal.services

import android.content.pm.ShortcutManager

import com.welvevio.yonomilib.dal.database.tables.FavoriteTable
import com.welvevio.yonomilib.dal.models.Favorite
import com.welvevio.yonomilib.dal.models.FavoriteOrder
import com.welvevio.yonomilib.kotlin.Welvevio
import com.welvevio.yonomilib.kotlin.dal.WelvevioService
import com.welvevio.yonomilib.kotlin.dal.interfaces.IFavorite
import com.welvevio.yonomilib.kotlin.extentions.retryWithAuth
import com.welvevio.yonomilib.utilities.AppCommunicator

import io.reactivex.Completable
import io.reactivex.Single

class FavoriteService : WelvevioService<IFavorite> {

    constructor(iDal: IFavorite) : super(iDal) {}
    constructor(url: String) : super(url) {}

    override val clazz: Class<IFavorite>
        get() = IFavorite::class.java

    /**
     * Local mirror of the server list; every shortcut rebuild reads its objects rather than the
     * network result, so the table is updated before each rebuild.
     */
    val favoriteTable = FavoriteTable()

    fun createFavorite(favorite: Favorite): Single<Favorite> {
        return dal.createFavorite(favorite).retryWithAuth().doOnSuccess { savedFavorite ->
            favoriteTable.replaceObject(savedFavorite)
            // Shortcuts and wear sync use Welvevio.instance.context, so unit tests skip them.
            if (!forUnitTesting) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1) {
                    val favoriteShortcutService = FavoriteShortcutService()
                    favoriteShortcutService.createFavoriteShortcuts(favoriteTable.objects)
                }
                AppCommunicator(Welvevio.instance.context).sendFavoriteToWear(favorite)
            }
        }
    }

    fun getFavorites(): Single<ArrayList<Favorite>> {
        return dal.getFavorites().retryWithAuth().map { favorites: ArrayList<Favorite> ->
            val sorted = favorites.sortedWith(compareBy({it.order},{it.title.toLowerCase()}))
            ArrayList(sorted)
        }.doOnSuccess { favorites ->
            favoriteTable.clearTable()
            favoriteTable.insertObjects(favorites)
            if (!forUnitTesting) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1) {
                    val favoriteShortcutService = FavoriteShortcutService()
                    favoriteShortcutService.createFavoriteShortcuts(favoriteTable.objects)
                }
            }
        }
    }

    fun updateFavorite(favorite: Favorite): Single<Favorite> {
        return dal.updateFavorite(favorite.id, favorite).retryWithAuth().doOnSuccess { updatedFavorite ->
            favoriteTable.replaceObject(updatedFavorite)
            if (!forUnitTesting) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1) {
                    val favoriteShortcutService = FavoriteShortcutService()
                    favoriteShortcutService.createFavoriteShortcuts(favoriteTable.objects)
                }
            }
        }
    }

    fun updateFavoriteOrder(favorites: List<Favorite>): Single<ArrayList<Favorite>> {
        // Sends a request only when some favorite's order differs from its list position; for
        // orders [0,2,1] index 1 holds 2, so the reorder is sent.
        return if (favorites.mapIndexed { index, favorite -> favorite.order == index }.contains(false )) {
            // Every favorite is sent with its new index, not only the ones that moved.
            dal.updateFavoriteOrder(ArrayList(favorites.mapIndexed { index, favorite -> FavoriteOrder(favorite.id, index) })).retryWithAuth().doOnSuccess { favorites ->
                favoriteTable.replaceObjects(favorites)
                if (!forUnitTesting) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1) {
                        val favoriteShortcutService = FavoriteShortcutService()
                        favoriteShortcutService.createFavoriteShortcuts(favoriteTable.objects)
                    }
                    AppCommunicator(Welvevio.instance.context).sendDataToWear()
                }
            }
        } else {
            // Already in order: no network call, no table update and no shortcut rebuild.
            Single.just(ArrayList(favorites))
        }
    }

    fun deleteFavorite(item: Favorite): Completable {
        return dal.deleteFavorite(item.id).retryWithAuth().doOnComplete {
            favoriteTable.deleteFavorite(item.id)
            // Pinned copies of the deleted shortcut are disabled so they show the disabled
            // message, and then the dynamic set is rebuilt without the deleted item.
            if (!forUnitTesting && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1) {
                val shortcutMgr = Welvevio.instance.context.getSystemService(ShortcutManager::class.java)
                shortcutMgr!!.disableShortcuts(listOf(item.id))
                val favoriteShortcutService = FavoriteShortcutService()
                favoriteShortcutService.createFavoriteShortcuts(favoriteTable.objects)
            }
        }
    }
}
