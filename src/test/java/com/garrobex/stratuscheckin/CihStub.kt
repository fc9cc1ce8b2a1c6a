package com.garrobex.stratuscheckin

import java.io.File
import java.net.URL
import java.nio.file.Files

/**
 * Runs the CIH stand-in (stubs/cih_server.py) on a free port of this machine for one test.
 */
class CihStub : AutoCloseable {
    val stateDir: File = Files.createTempDirectory("cih-state").toFile()
    private val process: Process = ProcessBuilder("python3", "stubs/cih_server.py", "--port", "0", "--state", stateDir.path)
        .redirectError(File(stateDir, "stderr.txt"))
        .start()
    val baseUrl: String

    init {
        val first = process.inputStream.bufferedReader().readLine() ?: error("CIH stand-in did not start")
        baseUrl = "http://127.0.0.1:" + first.removePrefix("PORT ").trim()
    }

    /** The stand-in's recorded state (PINs, scans, messages, tokens, uploads) as JSON text. */
    fun state(): String = URL("$baseUrl/_stub/state").readText()

    override fun close() {
        process.destroy()
    }
}
