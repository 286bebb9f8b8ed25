// Stand-in for the app's REST backend (the server behind ApiClient's base URL, which can't be had):
// a small in-memory HTTP server on 127.0.0.1 for the tests and the start. It serves every route of the
// app's *ApiService interfaces with the JSON keys of the app's model adapters, knows the caller by the
// Firebase ID token in the Authorization header, sets the custom claims on register, writes message
// locations with GeoFire and takes message media from the Storage stand-in (FirebaseHooks.kt).
package backend

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.file.Files
import java.util.UUID
import javax.imageio.ImageIO

/**
 * Each exchange goes through handle, which runs dispatch under the object's lock. An ApiError
 * becomes its own status with errorCode and errorMessage, and any other exception becomes a 500
 * server_error. dispatch checks the kill switch, the ID token and disabled accounts, then reads
 * the body as a JSON object. It lets register and users/checkUsername through for unregistered
 * callers and passes the rest to route, where the first Request.on pattern that matches wins and
 * stores its `*` segment as Request.id. All state lives in this object's collections until reset,
 * and start keeps one server running until stop.
 */
object LocalBackend {

    private const val PREFIX = "/client/api/v1/"
    private const val PHOTO_UPLOAD_PATH = "input/message/photo"
    private const val VIDEO_UPLOAD_PATH = "input/message/video"
    private val VISIBILITIES = setOf("public", "followers", "private")
    private val REASONS = setOf("", "undecided", "nudity", "profanity", "hate_speech", "fake_account", "suicide",
        "racy", "violence", "harassment", "terrorism", "spam", "inappropriate", "medical", "spoof", "other")
    /** States in which a message is hidden from everyone but its owner. */
    private val HIDDEN_STATES = setOf("blocked", "hidden", "deleted", "deleted_by_admin")
    private val USERNAME = Regex("^(?=.*[A-Za-z])[A-Za-z0-9](?:[A-Za-z0-9]|[._](?![._])){2,28}[A-Za-z0-9]$")

    private val gson = Gson()
    private var server: HttpServer? = null
    private var thumbnailDir: File? = null

    private class User(val uid: String) {
        var firstName = ""; var lastName = ""; var username = ""; var gender = ""; var birthDate = 0L
        var photoUrl: String? = null; var bio: String? = null; var countryCode = ""
        val displayName get() = "$firstName $lastName".trim()
    }

    private class Message(val id: String, val uid: String, val createdOn: Long) {
        var text = ""; var category = ""; var visibility = ""; var latitude = 0.0; var longitude = 0.0
        var sharedWith = mutableListOf<String>(); var state = "visible"; var updatedOn = createdOn
        var mediaType: String? = null; var mediaUrl: String? = null; var thumbnailUrl: String? = null
        val likes = mutableSetOf<String>(); val seen = mutableSetOf<String>(); val keepsakes = mutableSetOf<String>()
    }

    private class Notification(val id: String, val uid: String, val type: String, val senderUid: String?,
                               val message: Message?, val createdOn: Long) { var seen = false }

    private class Review(val id: String, val objectType: String, val objectId: String, val createdOn: Long) {
        var objectData: Map<String, Any?> = emptyMap(); var status = "open"; var updatedOn = createdOn
        val moderator = mutableListOf<Map<String, Any?>>(); val reports = mutableListOf<MutableMap<String, Any?>>()
    }

    private class ApiError(val status: Int, val code: String, message: String) : Exception(message)

    private class Request(val exchange: HttpExchange, val segments: List<String>, val query: Map<String, String>) {
        val method: String = exchange.requestMethod
        var uid = ""
        var id = ""
        var body: Map<String, Any?> = emptyMap()
    }

    // In-memory state. Follows and blocks are (from, to) pairs.
    private val users = LinkedHashMap<String, User>()
    private val messages = LinkedHashMap<String, Message>()
    private val issuedMessageIds = HashMap<String, String>()
    private val follows = LinkedHashSet<Pair<String, String>>()
    private val blocks = LinkedHashSet<Pair<String, String>>()
    private val notifications = ArrayList<Notification>()
    private val reports = ArrayList<MutableMap<String, Any?>>()
    private val supportRequests = ArrayList<Map<String, Any?>>()
    private val reviews = LinkedHashMap<String, Review>()
    private val moderators = HashSet<String>()
    private val disabledAccounts = HashSet<String>()

    /** Kill switch: while set, every call answers `api_disabled`. */
    @Volatile var apiDisabled = false

    // ---------------------------------------------------------------------------------------------
    // API for the tests and the start

    /** Starts the server on a free port of 127.0.0.1 (once) and returns the base URL for ApiClient. */
    @Synchronized fun start(): String {
        val running = server ?: HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).also {
            it.createContext(PREFIX) { exchange -> handle(exchange) }
            it.start()
            server = it
        }
        return "http://127.0.0.1:${running.address.port}$PREFIX"
    }

    @Synchronized fun stop() {
        server?.stop(0)
        server = null
    }

    /** Forgets every user, message, notification, report and review, and clears the switches. */
    @Synchronized fun reset() {
        messages.keys.forEach { FirebaseHooks.removeMessageLocation(it) }
        listOf(users, messages, issuedMessageIds, reviews).forEach { it.clear() }
        listOf(follows, blocks, notifications, reports, supportRequests, moderators, disabledAccounts).forEach { it.clear() }
        apiDisabled = false
    }

    /** A disabled account gets `user_account_disabled` on every call. */
    @Synchronized fun setAccountDisabled(uid: String, disabled: Boolean = true) {
        if (disabled) disabledAccounts.add(uid) else disabledAccounts.remove(uid)
    }

    /** Moderators get the `moderator` claim and may use the content-moderation routes. */
    @Synchronized fun setModerator(uid: String, moderator: Boolean = true) {
        if (moderator) moderators.add(uid) else moderators.remove(uid)
        users[uid]?.let { pushClaims(it) }
    }

    /** The support requests received (no route reads them back), each the posted body plus uid, email, created_on. */
    @Synchronized fun supportRequests(): List<Map<String, Any?>> = supportRequests.toList()

    // ---------------------------------------------------------------------------------------------
    // HTTP

    private fun handle(exchange: HttpExchange) {
        var status = 200
        val result: Any? = try {
            synchronized(this) { dispatch(exchange) }
        } catch (error: ApiError) {
            status = error.status
            mapOf("errorCode" to error.code, "errorMessage" to error.message)
        } catch (error: Exception) {
            status = 500
            mapOf("errorCode" to "server_error", "errorMessage" to error.toString())
        }
        val bytes = gson.toJson(result ?: emptyMap<String, Any>()).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun decode(text: String) = URLDecoder.decode(text, "UTF-8")

    private fun dispatch(exchange: HttpExchange): Any? {
        val path = exchange.requestURI.rawPath.removePrefix(PREFIX).trim('/')
        val query = (exchange.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }
            .associate { decode(it.substringBefore('=')) to decode(it.substringAfter('=', "")) }
        val request = Request(exchange, path.split('/').map { decode(it) }, query)
        if (apiDisabled) throw ApiError(503, "api_disabled", "The API is disabled")
        val token = exchange.requestHeaders.getFirst("Authorization")
        if (token.isNullOrBlank()) throw ApiError(401, "authentication_missing_id_token", "No ID token")
        request.uid = FirebaseHooks.uidForIdToken(token) ?: throw ApiError(401, "unauthorized_access", "Unknown ID token")
        if (request.uid in disabledAccounts) throw ApiError(403, "user_account_disabled", "Account disabled")
        val text = exchange.requestBody.use { it.readBytes() }.toString(Charsets.UTF_8)
        if (text.isNotBlank()) {
            @Suppress("UNCHECKED_CAST")
            request.body = try { gson.fromJson(text, Map::class.java) as Map<String, Any?> }
            catch (error: JsonSyntaxException) { throw ApiError(400, "request_invalid_body", "Body is not a JSON object") }
        }
        if (request.on("POST register")) return register(request)
        if (request.on("POST users/checkUsername")) return checkUsername(request)
        if (request.uid !in users) throw ApiError(404, "user_not_found", "Not registered")
        return route(request)
    }

    /** Matches "METHOD a/b/ *" against the request; a `*` segment is taken as the request's id. */
    private fun Request.on(route: String): Boolean {
        val parts = route.substringAfter(' ').split('/')
        if (route.substringBefore(' ') != method || parts.size != segments.size) return false
        if (parts.indices.any { parts[it] != "*" && parts[it] != segments[it] }) return false
        id = parts.indices.firstOrNull { parts[it] == "*" }?.let { segments[it] } ?: ""
        return true
    }

    private fun route(r: Request): Any? = when {
        r.on("POST contact/support") -> contactSupport(r)
        r.on("GET contentModeration") -> page(r, reviewsFor(r).map { reviewJson(it) })
        r.on("GET contentModeration/*") -> reviewJson(review(r))
        r.on("PUT contentModeration/*/moderator/review") -> addVerdict(r)
        r.on("GET messages") -> page(r, messages.values.filter { it.uid == r.uid }.newestFirst().map { messageJson(it, r.uid) })
        r.on("GET messages/unread") -> page(r, messages.values.filter {
            it.uid != r.uid && isInvited(r.uid, it) && canSee(r.uid, it) && r.uid !in it.seen
        }.newestFirst().map { messageJson(it, r.uid) })
        r.on("GET messages/locations") -> messages.values.filter { it.uid == r.uid }
            .map { mapOf("latitude" to it.latitude, "longitude" to it.longitude) }
            .let { mapOf("has_more" to false, "items_per_page" to it.size, "page" to 1, "items" to it) }
        r.on("GET messages/keepsake") -> page(r, messages.values.filter { r.uid in it.keepsakes && canSee(r.uid, it) }
            .newestFirst().map { messageJson(it, r.uid) })
        r.on("POST messages/create") -> newMessageId(r)
        r.on("GET messages/*") -> messageJson(visibleMessage(r), r.uid)
        r.on("GET messages/*/shared") -> page(r, messages.values.filter {
            it.uid == user(r.id).uid && isInvited(r.uid, it) && canSee(r.uid, it)
        }.newestFirst().map { messageJson(it, r.uid) })
        r.on("PUT messages/*") -> updateMessage(r)
        r.on("PUT messages/*/seen") -> setSeen(r)
        r.on("PUT messages/*/like") -> setLiked(r)
        r.on("DELETE messages/*/like") -> { visibleMessage(r).likes.remove(r.uid); null }
        r.on("DELETE messages/*/invite") -> removeInvite(r)
        r.on("PUT messages/*/keepsake") -> { visibleMessage(r).keepsakes.add(r.uid); null }
        r.on("DELETE messages/*/keepsake") -> { visibleMessage(r).keepsakes.remove(r.uid); null }
        r.on("POST messages/*") -> createMessage(r)
        r.on("DELETE messages/*") -> deleteMessage(r)
        r.on("GET notifications") -> page(r, notifications.filter { it.uid == r.uid }.reversed().map { notificationJson(it) })
        r.on("PUT notifications/seen") -> { notifications.filter { it.uid == r.uid }.forEach { it.seen = true }; null }
        r.on("PUT notifications/*/seen") -> notifications.firstOrNull { it.id == r.id && it.uid == r.uid }
            ?.let { it.seen = true; notificationJson(it) }
            ?: throw ApiError(404, "unauthorized_access", "No such notification")
        r.on("GET profile/username/*") -> profileJson(visibleUser(r, userByUsername(r.id)), r.uid)
        r.on("GET profile/*") -> profileJson(visibleUser(r, user(r.id)), r.uid)
        r.on("PUT profile/*/follow") -> follow(r)
        r.on("DELETE profile/*/follow") -> { follows.remove(r.uid to user(r.id).uid); null }
        r.on("POST reports/new") -> sendReport(r)
        r.on("GET reports") -> page(r, reports.filter { it["uid"] == r.uid }.reversed())
        r.on("GET users/me") -> userJson(users.getValue(r.uid))
        r.on("PUT users/me") -> updateMe(r)
        r.on("GET users/blocked") -> page(r, blocks.filter { it.first == r.uid }.reversed()
            .mapNotNull { users[it.second] }.map { profileJson(it, r.uid) })
        r.on("GET users/followers") -> page(r, follows.filter { it.second == r.uid }.reversed()
            .mapNotNull { users[it.first] }.map { profileJson(it, r.uid) })
        r.on("PUT users/*/block") -> block(r)
        r.on("DELETE users/*/block") -> { blocks.remove(r.uid to user(r.id).uid); null }
        else -> throw ApiError(404, "server_error", "No route ${r.method} ${r.segments.joinToString("/")}")
    }

    private fun page(r: Request, items: List<Any?>): Map<String, Any?> {
        val page = (r.query["page"] ?: "1").toIntOrNull()?.takeIf { it >= 1 }
            ?: throw ApiError(400, "pagination_invalid_page_number", "page must be 1 or more")
        val limit = (r.query["limit"] ?: "30").toIntOrNull()?.takeIf { it >= 1 }
            ?: throw ApiError(400, "pagination_invalid_page_limit", "limit must be 1 or more")
        val from = (page - 1).toLong() * limit
        val slice = if (from >= items.size) emptyList() else items.subList(from.toInt(), minOf(items.size.toLong(), from + limit).toInt())
        return mapOf("has_more" to (items.size > from + limit), "items_per_page" to limit, "page" to page, "items" to slice)
    }

    // ---------------------------------------------------------------------------------------------
    // Helpers

    private fun now() = System.currentTimeMillis()
    private fun newId() = UUID.randomUUID().toString().replace("-", "").take(20)
    private fun Map<String, Any?>.string(key: String) = this[key] as? String
    private fun Collection<Message>.newestFirst() = sortedByDescending { it.createdOn }

    private fun isBlockedBetween(a: String, b: String) = (a to b) in blocks || (b to a) in blocks
    private fun isInvited(uid: String, m: Message) = users[uid]?.username?.lowercase()?.let { it.isNotEmpty() && it in m.sharedWith } == true

    /** Owners see their own messages; others see public ones, followers-only ones of people they follow,
     *  and those shared with them, unless a block stands between them or the message is hidden. */
    private fun canSee(uid: String, m: Message): Boolean = when {
        m.uid == uid -> true
        isBlockedBetween(uid, m.uid) || m.state in HIDDEN_STATES -> false
        m.visibility == "public" || isInvited(uid, m) -> true
        else -> m.visibility == "followers" && (uid to m.uid) in follows
    }

    private fun message(id: String) = messages[id] ?: throw ApiError(404, "message_not_found", "No message $id")

    private fun visibleMessage(r: Request): Message {
        val m = message(r.id)
        if (m.uid != r.uid && isBlockedBetween(r.uid, m.uid)) throw ApiError(403, "blocked_content", "Blocked content")
        if (!canSee(r.uid, m)) throw ApiError(403, "message_unauthorized_access", "Message not visible")
        return m
    }

    private fun user(uid: String) = users[uid] ?: throw ApiError(404, "user_not_found", "No user $uid")

    private fun userByUsername(username: String) = users.values.firstOrNull { it.username.isNotEmpty() && it.username.equals(username, true) }
        ?: throw ApiError(404, "user_not_found", "No user @$username")

    private fun visibleUser(r: Request, u: User): User {
        if (isBlockedBetween(r.uid, u.uid)) throw ApiError(403, "blocked_content", "Blocked content")
        return u
    }

    private fun pushClaims(u: User) = FirebaseHooks.setCustomUserClaims(u.uid, mapOf(
        "isRegisteredBack" to true, "hasUsername" to u.username.isNotEmpty(), "moderator" to (u.uid in moderators)))

    /** Records a notification for [uid], unless it would go to its own sender or across a block. */
    private fun notify(uid: String, type: String, senderUid: String?, message: Message? = null) {
        if (senderUid != null && (senderUid == uid || isBlockedBetween(uid, senderUid))) return
        notifications.add(Notification(newId(), uid, type, senderUid, message, now()))
    }

    // ---------------------------------------------------------------------------------------------
    // JSON, with the keys of the app's model adapters

    private fun ownerJson(uid: String?): Map<String, Any?> = users[uid]?.let {
        mapOf("uid" to it.uid, "username" to it.username, "name" to it.displayName, "photo_thumbnail_url" to (it.photoUrl ?: ""))
    } ?: emptyMap()

    private fun userJson(u: User) = mapOf("uid" to u.uid, "first_name" to u.firstName, "last_name" to u.lastName,
        "birth_date" to u.birthDate, "email" to FirebaseHooks.userEmail(u.uid), "gender" to u.gender,
        "verified" to false, "profile" to profileJson(u, u.uid))

    private fun profileJson(u: User, viewer: String) = mapOf("uid" to u.uid, "country_code" to u.countryCode,
        "display_name" to u.displayName, "username" to u.username, "photo_url" to u.photoUrl,
        "photo_thumbnail_url" to u.photoUrl, "bio" to (u.bio ?: ""),
        "following" to ((viewer to u.uid) in follows), "following_me" to ((u.uid to viewer) in follows),
        "stats" to mapOf("messages_count" to messages.values.count { it.uid == u.uid },
            "following_count" to follows.count { it.first == u.uid }, "followers_count" to follows.count { it.second == u.uid }))

    private fun messageJson(m: Message, viewer: String) = mapOf("id" to m.id, "owner" to ownerJson(m.uid),
        "text" to m.text, "category" to m.category,
        "media" to m.mediaType?.let { mapOf("type" to it, "url" to (m.mediaUrl ?: ""), "thumbnail_url" to m.thumbnailUrl) },
        "visibility" to m.visibility, "created_on" to m.createdOn, "updated_on" to m.updatedOn, "expiration_date" to 0L,
        "location" to mapOf("latitude" to m.latitude, "longitude" to m.longitude), "state" to m.state,
        "shared_with" to m.sharedWith,
        "stats" to mapOf("pickup_count" to m.seen.count { it != m.uid }, "likes_count" to m.likes.size, "keepsake_count" to m.keepsakes.size),
        "seen" to (viewer in m.seen), "keepsaked" to (viewer in m.keepsakes), "liked" to (viewer in m.likes), "canView" to true)

    private fun notificationJson(n: Notification) = mapOf("id" to n.id, "uid" to n.uid, "activity_type" to n.type,
        "message" to n.message?.let { mapOf("id" to it.id, "media_type" to (it.mediaType ?: ""), "media_thumbnail_url" to (it.thumbnailUrl ?: "")) },
        "sender" to ownerJson(n.senderUid), "created_on" to n.createdOn, "seen" to n.seen)

    private fun reviewJson(v: Review) = mapOf("id" to v.id, "uid" to (if (v.objectType == "message") messages[v.objectId]?.uid else v.objectId),
        "object_type" to v.objectType, "object_id" to v.objectId, "object_data" to v.objectData, "created_on" to v.createdOn,
        "updated_on" to v.updatedOn, "status" to v.status, "ai" to emptyList<Any>(), "moderator" to v.moderator)

    // ---------------------------------------------------------------------------------------------
    // Account

    private fun validUsername(name: String) = USERNAME.matches(name)

    /** Creates or updates the caller's account. The app sends its stored registration data each time,
     *  with "" and 0 for what it doesn't know, so only filled-in values are taken. */
    private fun register(r: Request): Any {
        val u = users[r.uid] ?: User(r.uid)
        fun given(key: String) = r.body.string(key)?.takeIf { it.isNotEmpty() }
        given("username")?.let { name ->
            if (!validUsername(name)) throw ApiError(400, "invalid_or_missing_username", "Invalid username")
            if (users.values.any { it.uid != r.uid && it.username.equals(name, true) })
                throw ApiError(409, "username_already_exists", "Username taken")
            u.username = name
        }
        given("first_name")?.let { u.firstName = it }
        given("last_name")?.let { u.lastName = it }
        given("photo_url")?.let { u.photoUrl = it }
        given("gender")?.let { u.gender = it }
        (r.body["birth_date"] as? Number)?.toLong()?.takeIf { it != 0L }?.let { u.birthDate = it }
        if (u.countryCode.isEmpty()) u.countryCode = r.exchange.requestHeaders.getFirst("Accept-Language")
            ?.substringAfter('-', "")?.uppercase() ?: ""
        users[r.uid] = u
        pushClaims(u)
        return userJson(u)
    }

    private fun updateMe(r: Request): Any {
        val u = users.getValue(r.uid)
        r.body.string("photo_url")?.let { u.photoUrl = it }
        r.body.string("first_name")?.let { u.firstName = it }
        r.body.string("last_name")?.let { u.lastName = it }
        r.body.string("bio")?.let { u.bio = it }
        return userJson(u)
    }

    private fun checkUsername(r: Request): Any {
        val name = r.query["username"] ?: throw ApiError(400, "invalid_or_missing_username", "No username")
        return mapOf("exists" to users.values.any { it.uid != r.uid && it.username.equals(name, true) },
            "valid" to validUsername(name))
    }

    private fun follow(r: Request): Any? {
        val target = user(r.id)
        if (target.uid == r.uid) throw ApiError(400, "invalid_uid", "Cannot follow yourself")
        if (isBlockedBetween(r.uid, target.uid)) throw ApiError(403, "blocked_content", "Blocked content")
        if (follows.add(r.uid to target.uid)) notify(target.uid, "new_follower", r.uid)
        return null
    }

    private fun block(r: Request): Any? {
        val target = user(r.id)
        if (target.uid == r.uid) throw ApiError(400, "invalid_uid", "Cannot block yourself")
        blocks.add(r.uid to target.uid)
        follows.remove(r.uid to target.uid)
        follows.remove(target.uid to r.uid)
        return null
    }

    private fun contactSupport(r: Request): Any? {
        val text = r.body.string("text")
        if (text.isNullOrBlank() || r.body.string("type") !in setOf("support", "feedback"))
            throw ApiError(400, "request_invalid_body", "text and type (support/feedback) are needed")
        supportRequests.add(r.body + mapOf("uid" to r.uid, "email" to FirebaseHooks.userEmail(r.uid), "created_on" to now()))
        return null
    }

    // ---------------------------------------------------------------------------------------------
    // Messages

    private fun newMessageId(r: Request): Any {
        val id = newId()
        issuedMessageIds[id] = r.uid
        return mapOf("id" to id, "photo_upload_path" to PHOTO_UPLOAD_PATH, "video_upload_path" to VIDEO_UPLOAD_PATH)
    }

    /** The asked usernames ('@' and case dropped) that belong to a user, and those that don't. */
    private fun sharedWith(r: Request): Pair<MutableList<String>, List<String>> {
        @Suppress("UNCHECKED_CAST")
        val names = ((r.body["shared_with"] as? List<Any?>) ?: emptyList()).map { it.toString().removePrefix("@").lowercase() }.distinct()
        val (known, unknown) = names.partition { name -> users.values.any { it.username.equals(name, true) } }
        return known.toMutableList() to unknown
    }

    private fun createMessage(r: Request): Any {
        if (issuedMessageIds[r.id] != r.uid) throw ApiError(404, "message_not_found", "Id ${r.id} was not issued to you")
        val body = r.body
        val mediaType = body.string("media_type")?.takeIf { it == "photo" || it == "video" }
        if (body.string("text").isNullOrBlank() && mediaType == null) throw ApiError(400, "message_create_text_missing", "No text")
        @Suppress("UNCHECKED_CAST")
        val location = body["location"] as? Map<String, Any?>
        val latitude = location?.get("latitude") as? Number
        val longitude = location?.get("longitude") as? Number
        if (latitude == null || longitude == null) throw ApiError(400, "message_create_location_missing", "No location")
        if (body.string("category").isNullOrBlank()) throw ApiError(400, "message_create_category_missing", "No category")
        if (body.string("visibility") !in VISIBILITIES) throw ApiError(400, "message_create_visibility_missing", "No visibility")
        val m = Message(r.id, r.uid, now()).apply {
            text = body.string("text") ?: ""
            category = body.string("category")!!
            visibility = body.string("visibility")!!
            this.latitude = latitude.toDouble()
            this.longitude = longitude.toDouble()
        }
        val (known, unknown) = sharedWith(r)
        m.sharedWith = known
        mediaType?.let { type ->
            FirebaseHooks.storageFile((if (type == "photo") PHOTO_UPLOAD_PATH else VIDEO_UPLOAD_PATH) + "/" + m.id)?.let { file ->
                m.mediaType = type
                m.mediaUrl = file.toPath().toUri().toString()
                m.thumbnailUrl = if (type == "photo") thumbnail(file, m.id) else null
            }
        }
        issuedMessageIds.remove(m.id)
        messages[m.id] = m
        FirebaseHooks.setMessageLocation(m.id, m.latitude, m.longitude)
        val invited = users.values.filter { isInvited(it.uid, m) }.map { it.uid }.toSet()
        invited.forEach { notify(it, "new_message_shared_with", m.uid, m) }
        if (m.visibility != "private") follows.filter { it.second == m.uid && it.first !in invited }
            .forEach { notify(it.first, "new_message_ifollow", m.uid, m) }
        return messageJson(m, r.uid) + ("invalid_usernames" to unknown)
    }

    /** A copy of the photo at most 256 px wide, as a file:// URI; the photo itself when it can't be read. */
    private fun thumbnail(photo: File, id: String): String {
        val image = try { ImageIO.read(photo) } catch (error: Exception) { null }
            ?: return photo.toPath().toUri().toString()
        val width = minOf(256, image.width)
        val height = maxOf(1, image.height * width / image.width)
        val scaled = java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB)
        scaled.createGraphics().apply { drawImage(image, 0, 0, width, height, null); dispose() }
        val dir = thumbnailDir ?: Files.createTempDirectory("backend-thumbnails").toFile().also { thumbnailDir = it }
        val file = File(dir, "$id.jpg")
        ImageIO.write(scaled, "jpg", file)
        return file.toPath().toUri().toString()
    }

    private fun updateMessage(r: Request): Any {
        val m = message(r.id)
        if (m.uid != r.uid) throw ApiError(403, "message_unauthorized_access", "Not your message")
        r.body.string("text")?.let { m.text = it }
        r.body.string("category")?.let { m.category = it }
        r.body.string("visibility")?.let {
            if (it !in VISIBILITIES) throw ApiError(400, "request_invalid_body", "Unknown visibility $it")
            m.visibility = it
        }
        if (r.body.containsKey("shared_with")) m.sharedWith = sharedWith(r).first
        m.updatedOn = now()
        return messageJson(m, r.uid)
    }

    private fun setSeen(r: Request): Any? {
        val m = visibleMessage(r)
        if (m.seen.add(r.uid) && m.uid != r.uid) notify(m.uid, "my_message_pickedup", r.uid, m)
        return null
    }

    private fun setLiked(r: Request): Any? {
        val m = visibleMessage(r)
        if (m.likes.add(r.uid)) notify(m.uid, "my_message_new_like", r.uid, m)
        return null
    }

    private fun removeInvite(r: Request): Any? {
        val m = message(r.id)
        if (!isInvited(r.uid, m)) throw ApiError(403, "message_not_invited", "Not invited")
        m.sharedWith.remove(users.getValue(r.uid).username.lowercase())
        return null
    }

    private fun deleteMessage(r: Request): Any? {
        val m = message(r.id)
        if (m.uid != r.uid) throw ApiError(403, "message_unauthorized_delete", "Not your message")
        messages.remove(m.id)
        FirebaseHooks.removeMessageLocation(m.id)
        return null
    }

    // ---------------------------------------------------------------------------------------------
    // Reports and content moderation

    private fun sendReport(r: Request): Any {
        val type = r.body.string("suspect_type")
        val suspectId = r.body.string("suspect_id") ?: ""
        val reason = r.body.string("reason") ?: ""
        if (type !in setOf("message", "profile") || reason !in REASONS)
            throw ApiError(400, "request_invalid_body", "suspect_type must be message or profile, reason a known one")
        val report = mutableMapOf<String, Any?>("id" to newId(), "uid" to r.uid, "text" to (r.body.string("text") ?: ""),
            "status" to "open", "reason" to reason, "created_on" to now(), "suspect_id" to suspectId, "suspect_type" to type)
        val objectType = if (type == "message") "message" else "profile_photo"
        val message = if (type == "message") message(suspectId) else null
        val owner = message?.uid ?: user(suspectId).uid
        reports.add(report)
        val review = reviews.values.firstOrNull { it.objectType == objectType && it.objectId == suspectId && it.status == "open" }
            ?: Review(newId(), objectType, suspectId, now()).also { reviews[it.id] = it }
        if (message != null && message.state == "visible") {
            message.state = "review_by_moderator"
            notify(owner, "my_message_in_review", null, message)
        }
        review.objectData = if (message != null) messageJson(message, owner) else profileJson(users.getValue(owner), owner)
        review.reports.add(report)
        moderators.forEach { notify(it, "moderator_message_review", owner, message) }
        return report
    }

    private fun requireModerator(r: Request) {
        if (r.uid !in moderators) throw ApiError(403, "unauthorized_access", "Moderators only")
    }

    private fun reviewsFor(r: Request): List<Review> {
        requireModerator(r)
        val status = r.query["status"] ?: ""
        return reviews.values.filter { status.isEmpty() || it.status == status }.sortedByDescending { it.createdOn }
    }

    private fun review(r: Request): Review {
        requireModerator(r)
        return reviews[r.id] ?: throw ApiError(404, "request_invalid_body", "No review ${r.id}")
    }

    /** "" approves (review closed, message visible again), "undecided" leaves the review open, any other
     *  verdict upholds the reports (review resolved, message blocked or profile photo removed). */
    private fun addVerdict(r: Request): Any? {
        val review = review(r)
        val verdict = r.body.string("verdict") ?: ""
        if (verdict !in REASONS) throw ApiError(400, "request_invalid_body", "Unknown verdict $verdict")
        val message = if (review.objectType == "message") messages[review.objectId] else null
        val contentType = when (message?.mediaType) { "photo" -> "image/jpeg"; "video" -> "video/mp4"
            else -> if (review.objectType == "message") "text/plain" else "image/jpeg" }
        review.moderator.add(mapOf("moderator_uid" to r.uid, "created_on" to now(), "content_type" to contentType,
            "data" to mapOf("comment" to (r.body.string("comment") ?: "")), "verdict" to verdict))
        review.updatedOn = now()
        if (verdict == "undecided") return null
        review.status = if (verdict == "") "closed" else "resolved"
        review.reports.forEach { it["status"] = review.status }
        if (message != null) {
            message.state = if (verdict == "") "visible" else "blocked"
            notify(message.uid, if (verdict == "") "my_message_visible" else "my_message_rejected", null, message)
            review.objectData = messageJson(message, message.uid)
        } else if (verdict != "") users[review.objectId]?.let { it.photoUrl = null; review.objectData = profileJson(it, it.uid) }
        return null
    }
}
