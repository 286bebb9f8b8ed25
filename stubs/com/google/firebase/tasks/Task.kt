// Stand-in for the Firebase admin SDK's com.google.firebase.tasks.Task, the return type that the
// real GeoFire (geofire-common) links against for DatabaseReference.setValue(value) and
// setValue(value, priority). The FirebaseDatabase stand-in writes at once, so the task it returns
// is already complete; GeoFire does not read it.
package com.google.firebase.tasks

class Task<T> internal constructor()
