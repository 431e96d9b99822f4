package com.welvevio.yonomilib.mockedData

import com.welvevio.yonomilib.dal.models.user.CreateUser
import com.welvevio.yonomilib.dal.models.user.ResetPassword
import com.welvevio.yonomilib.dal.models.user.UpdatePassword
import com.welvevio.yonomilib.dal.models.user.UpdateUser
import com.welvevio.yonomilib.dal.models.user.User
import com.welvevio.yonomilib.kotlin.dal.RetroService
import com.welvevio.yonomilib.kotlin.dal.interfaces.IUser

import io.reactivex.Completable
import io.reactivex.Single

class MockedUserService : IUser {
    override fun changeEmail(user: User): Completable {
        // Throws when called rather than completing with an error, so subscribers are never
        // reached.
        TODO("not implemented")
    }

    override fun createNewUser(user: CreateUser): Completable {
        TODO("not implemented")
    }

    override fun deleteUser(user: User): Completable {
        TODO("not implemented")
    }

    override fun getUser(): Single<User> {
        val classLoader = MockedUserService::class.java.classLoader
        val inputStream = classLoader!!.getResourceAsStream("user.json")

        // Parsing runs now, not on subscribe, because Single.just needs a finished value; each
        // call rereads and reparses the resource.
        return Single.just(RetroService.convertInputStreamToObject(User::class.java, inputStream))
    }

    override fun resetPassword(password: ResetPassword): Completable {
        TODO("not implemented")
    }

    override fun updatePassword(password: UpdatePassword): Completable {
        TODO("not implemented")
    }

    override fun updateUser(user: UpdateUser): Single<User> {
        TODO("not implemented")
    }

    override fun updateUserPrefs(user: User): Single<User> {
        TODO("not implemented")
    }

}
