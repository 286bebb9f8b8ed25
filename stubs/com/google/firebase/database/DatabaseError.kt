// Stand-in for the Realtime Database's DatabaseError (firebase-database is not served here).
package com.google.firebase.database

class DatabaseError private constructor(val code: Int, val message: String) {

    override fun toString() = "DatabaseError: $message"

    companion object {
        const val UNKNOWN_ERROR = -999

        @JvmStatic
        fun fromException(e: Throwable): DatabaseError = DatabaseError(UNKNOWN_ERROR, "Firebase Database error: ${e.message}")
    }
}
