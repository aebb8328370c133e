/*
 * Runs the onboarding as a queue of scenes, all on the main thread. Screens register
 * SceneHandlerBase objects by name, and play offers the current scene to every handler. Those that
 * take it go into pending, and each handler's completeScene removes it until the last one advances
 * position and plays the next scene. trigger records the events that gated scenes wait on, and
 * register offers the running scene to a screen that arrives late. init must run first, since
 * isFirstLaunch reads preferences through the stored context.
 */
package com.fensalix.waterapp.feature.payment

import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * The new-user onboarding: plays its scenes in order on the registered scene handlers (the main
 * screen, the game, the chest, the location screens, the task editor). A scene starts once the
 * one before it is over and, for a scene that waits on an event (the user creating a task,
 * opening the chest, reaching the locations), once that event was sent; it is over when every
 * handler that took it has completed it. A handler registering late is offered the scene being
 * played. Only a new user's app plays them: until the conclusion clears "is_on_boarding".
 */
object Features {
    /**
     * Each pair is a scene and the event it waits for, or null to start as soon as the previous
     * scene ends; for example get_character starts only after trigger("reward").
     */
    private val scenes = listOf(
        "prepare" to null, "explode_ball" to null, "explode_new_ball" to null, "need_more_water" to null,
        "create_task" to "create_task", "full_chest" to null, "get_character" to "reward", "get_map" to null,
        "locations" to "location", "location_detail" to null, "location_detail_2" to null, "conclusion" to null
    )
    private val mainThread = Handler(Looper.getMainLooper())
    private var context: Context? = null
    private val handlers = LinkedHashMap<String, SceneHandlerBase>()
    /**
     * Events stay until init, so one sent before its scene comes up still opens that scene later.
     */
    private val events = HashSet<String>()
    private var position = 0
    private var playing = false
    /**
     * Handlers that took the scene at position and haven't completed it yet.
     */
    private val pending = HashSet<SceneHandlerBase>()

    /** At the app's start: the onboarding starts over from its first scene. */
    @JvmStatic fun init(context: Context) {
        this.context = context.applicationContext
        handlers.clear()
        events.clear()
        pending.clear()
        position = 0
        playing = false
    }

    fun isFirstLaunch(): Boolean = PreferenceManager(context!!).getBoolean("is_on_boarding", true)

    /** Replaces any handler registered under the same name (a recreated screen). */
    @JvmStatic fun register(handler: SceneHandlerBase) = onMain {
        // The replaced handler leaves pending, so it no longer holds back the scene, and the new
        // one is offered the scene instead.
        handlers.put(handler.name, handler)?.let { pending.remove(it) }
        if (playing) offer(handler, scenes[position].first)
        play()
    }

    fun registerHandler(handler: SceneHandlerBase) = register(handler)

    /** Sends an event a scene may wait on. */
    @JvmStatic fun trigger(event: String) = onMain {
        Logger.d("Onboarding event %s", event)
        events.add(event)
        play()
    }

    fun sendEvent(event: String) = trigger(event)

    /**
     * Sends an event; it doesn't complete a scene.
     */
    fun complete(event: String) = trigger(event)

    @JvmStatic fun playScene(scene: String) = Logger.d("Onboarding scene %s started", scene)

    @JvmStatic fun endScene(scene: String) = Logger.d("Onboarding scene %s ended", scene)

    private fun completeScene(handler: SceneHandlerBase, scene: String) = onMain {
        // A completion counts only for the scene now playing and from a handler still pending, so
        // a repeated or stale call does nothing; the last pending handler advances position.
        if (playing && scenes[position].first == scene && pending.remove(handler) && pending.isEmpty()) {
            playing = false
            position++
            play()
        }
    }

    private fun play() {
        if (playing || position >= scenes.size || !isFirstLaunch()) return
        val (scene, event) = scenes[position]
        if (event != null && event !in events) return
        playing = true
        // Iterates a copy, so a register made from inside handleScene doesn't change the map under
        // the loop.
        handlers.values.toList().forEach { offer(it, scene) }
    }

    private fun offer(handler: SceneHandlerBase, scene: String) {
        // Added before handleScene, so a handler that completes the scene inside that call is
        // found pending.
        pending.add(handler)
        if (!handler.handleScene(scene)) pending.remove(handler)
    }

    private fun onMain(action: () -> Unit) {
        // Because every state change passes through here, all state is touched on the main thread
        // only and nothing needs locking.
        if (Looper.myLooper() == Looper.getMainLooper()) action() else mainThread.post(action)
    }

    /** A screen's part of the onboarding: handles the scenes it knows and completes them. */
    abstract class SceneHandlerBase(val name: String) {
        /** Returns whether this handler takes the scene; it then completes it later. */
        open fun handleScene(scene: String): Boolean = onScene(scene)

        open fun onScene(scene: String): Boolean = handle(scene)

        open fun handle(scene: String): Boolean = false

        fun completeScene(scene: String) = completeScene(this, scene)

        fun finishScene(scene: String) = completeScene(scene)

        fun complete(scene: String) = completeScene(scene)
    }
}
