// Stand-ins for the Realtime Database's listener types and GenericTypeIndicator
// (firebase-database is not served here); the FirebaseDatabase stand-in calls them on the main
// looper.
package com.google.firebase.database

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}

interface ChildEventListener {
    fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?)
    fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?)
    fun onChildRemoved(snapshot: DataSnapshot)
    fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?)
    fun onCancelled(error: DatabaseError)
}

/** Names the type that DataSnapshot.getValue returns, e.g. object : GenericTypeIndicator<Map<String, Any>>() {}. */
abstract class GenericTypeIndicator<T>
