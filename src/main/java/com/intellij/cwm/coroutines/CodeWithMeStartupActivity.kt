/*
 * Supplies a one-time startup step for the remote-session plugin: when the feature is available,
 * it reads JVM system properties and either asks `LobbyService` to create a session under a
 * numeric client id, or creates a lobby and writes its URL into a file. Only the first call in the
 * process does this work, because the shared `started` flag is set once. Every literal string goes
 * through `decryptString`, which depends on two steps. First `decodeStringTable` fills
 * `stringTable` with unmasked chunks when the companion loads. Then `decryptString` applies a
 * per-call key to one entry and caches the result in `stringCache`. All failures except
 * cancellation are logged instead of propagated.
 */
package com.intellij.cwm.coroutines

import com.intellij.cwm.license.LobbyService
import com.intellij.cwm.plugin.common.CodeWithMeAvailabilityService
import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.cwm.plugin.options.LobbyServerConfiguration
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.refactoring.rename.inplace.InplaceRefactoring
import com.jetbrains.rd.platform.util.IdeaRdLoggerFactor
import com.jetbrains.rd.util.ILoggerFactory
import com.jetbrains.rd.util.Statics
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.io.path.absolute
import kotlin.io.path.exists
import kotlin.io.path.writeText
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first

internal class CodeWithMeStartupActivity : ProjectActivity {

    override suspend fun execute(project: Project) {
        // `Long.toInt()` keeps only the low 32 bits. This one seed is passed to every
        // `decryptString` call in this method, so each id/salt pair below is paired with it.
        val seed = 99177899529356L.toInt()
        try {
            // This check runs before the `started` flag, so a call made while the feature is
            // unavailable does not use up the one-shot flag.
            if (!CodeWithMeAvailabilityService.isAvailable()) return
            // `started` lives in the companion, so the flag is shared by every project and
            // instance. Only the first call that gets here continues, and the flag is never reset.
            if (started.getAndSet(true)) return

            // Pushes the IDE logger factory onto the rd `Statics` stack for `ILoggerFactory`, so
            // rd library code that looks up that factory gets this one.
            Statics.of(ILoggerFactory::class).push(IdeaRdLoggerFactor)

            InplaceRefactoring.setShowBalloonInHeadlessMode(true)

            val preferredClientIdStrFromCli =
                System.getProperty(decryptString(1485285240 - 10977, 1485285240 - 16184, seed))
            // `toIntOrNull` returns null for a missing or non-numeric property, so a malformed
            // value is treated the same as no value.
            val preferredClientIdInt = preferredClientIdStrFromCli?.toIntOrNull()

            // May be null. The session call below substitutes a fixed string in that case.
            val sessionCode = System.getProperty(decryptString(1485285240 - 10978, 1485285240 - 27592, seed))

            // A relative path is resolved against the working directory, so later logging and file
            // operations see the full path.
            val joinLinkFilePath = System.getProperty(decryptString(1485285240 - 10979, -1485285240 - -24577, seed))
                ?.let { Path.of(it).absolute() }

            // Both inputs set at once is rejected. `error()` throws `IllegalStateException`, which
            // the catch at the bottom logs, so neither a session nor a link is produced.
            if (preferredClientIdInt != null && joinLinkFilePath != null) {
                error(decryptString(1485285240 - 10980, 1485285240 - 35730, seed))
            }

            if (preferredClientIdInt != null) {
                LOG.info(
                    decryptString(1485285240 - 10981, -1485285240 - -10717, seed) + preferredClientIdInt +
                        decryptString(1485285240 - 10982, -1485285240 - -23755, seed) + sessionCode
                )
                // Runs only when a numeric client id was given. Execution then continues to the
                // join-link step, which stops at the next check if no path was set.
                LobbyService.getInstance(project).createSession(
                    sessionCode ?: decryptString(1485285240 - 10983, -1485285240 - -20566, seed),
                    preferredClientIdInt
                )
            }

            // Without a join-link path there is nothing more to do after the optional session
            // creation.
            if (joinLinkFilePath == null) return
            LOG.info(decryptString(1485285240 - 10984, 1485285240 - 22253, seed) + joinLinkFilePath)

            // An existing file at the link path is moved aside and deleted before the new link is written
            if (joinLinkFilePath.exists()) {
                LOG.info("$joinLinkFilePath" + decryptString(1485285240 - 10969, -1485285240 - -10963, seed))
                // The temp file is created in the same directory as the link file, so the
                // following move stays inside one directory. The file already exists once created,
                // which is why the move needs `REPLACE_EXISTING`.
                val movedFilePath = Files.createTempFile(
                    joinLinkFilePath.parent,
                    "",
                    decryptString(1485285240 - 10970, -1485285240 - -22330, seed)
                ).absolute()
                Files.move(joinLinkFilePath, movedFilePath, StandardCopyOption.REPLACE_EXISTING)
                LOG.info(
                    decryptString(1485285240 - 10973, 1485285240 - 26513, seed) + joinLinkFilePath +
                        decryptString(1485285240 - 10974, -1485285240 - -41697, seed) + movedFilePath
                )
                // The moved-aside copy is deleted right away, so after this block the link path is
                // free and no copy remains.
                Files.delete(movedFilePath)
                LOG.info(decryptString(1485285240 - 10975, -1485285240 - -11328, seed) + movedFilePath)
            }

            val settings = service<CodeWithMeSystemSettings>()
            // `first` suspends until the settings flow emits a configuration other than `Loading`,
            // so this step waits for settings to finish loading before choosing a branch.
            when (val cfg = settings.currentConfig.first { it != LobbyServerConfiguration.Loading }) {
                // Of these branches, only `Public` goes on to create a lobby; `Disabled` and
                // `Enterprise` throw, and the outer catch logs the error.
                LobbyServerConfiguration.Disabled -> error(decryptString(1485285240 - 10995, -1485285240 - -15060, seed))
                LobbyServerConfiguration.Loading -> error(decryptString(1485285240 - 10986, 1485285240 - 38701, seed))
                is LobbyServerConfiguration.Enterprise -> error(decryptString(1485285240 - 10996, -1485285240 - -21963, seed))
                is LobbyServerConfiguration.Public -> {
                    // Only an editable URL that still equals the default is replaced. The new URL
                    // is stored through the settings service, while `cfg` keeps the value read
                    // above for the rest of this branch.
                    if (cfg.url.isEditable && cfg.url.serverURL == CodeWithMeSystemSettings.DEFAULT_LOBBY_URL) {
                        LOG.error(decryptString(1485285240 - 10997, -1485285240 - -36918, seed))
                        settings
                            .setLobbyUrlToPropertiesComponent(URL(decryptString(1485285240 - 10985, 1485285240 - 16626, seed)))
                    }

                    LOG.info(decryptString(1485285240 - 10987, 1485285240 - 40022, seed) + cfg.url.serverURL)
                    // Blocks the coroutine thread for up to one minute waiting for the lobby. A
                    // timeout or failed future throws, and the generic catch logs it, so no file
                    // is written.
                    val lobbyUrl = LobbyService.getInstance(project).createLobby()
                        .toCompletableFuture()
                        .get(1, TimeUnit.MINUTES)

                    LOG.info(
                        decryptString(1485285240 - 10988, -1485285240 - -18547, seed) + lobbyUrl +
                            decryptString(1485285240 - 10989, 1485285240 - 35177, seed) + joinLinkFilePath
                    )
                    // Writes only the URL text, in UTF-8 by default. `writeText` creates the file
                    // or truncates an existing one, although the block above has already cleared
                    // the path.
                    joinLinkFilePath.writeText(lobbyUrl.toString())
                    LOG.info(
                        decryptString(1485285240 - 10991, 1485285240 - 30139, seed) + lobbyUrl +
                            decryptString(1485285240 - 10992, 1485285240 - 27128, seed) + joinLinkFilePath
                    )
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that coroutine cancellation still propagates. This
            // clause must stay before the `Throwable` catch, which would otherwise swallow it.
            throw e
        } catch (t: Throwable) {
            // Every other failure, including the `error()` calls above, is logged with its stack
            // trace and not rethrown, so project startup goes on.
            LOG.error(decryptString(1485285240 - 10945, -1485285240 - -12627, seed) + t.message, t)
        }
    }

    companion object {
        // Encrypted string table, decoded from the packed blobs once per class load
        private val stringTable: Array<String?> = decodeStringTable()
        /**
         * Companion properties are initialized top to bottom. The table and cache must stay above
         * the key constants, because those initializers call `decryptString`, which reads both
         * arrays.
         */
        private val stringCache = arrayOfNulls<String>(38)

        @JvmField
        val LOBBY_SERVER_KEY: String = decryptString(279090863, -279117823, 42807659953815L.toInt())
        @JvmField
        val LOBBY_SERVER_TYPE_KEY: String = decryptString(279090856, 279088366, 42807659953815L.toInt())
        private val SETTINGS_KEY_TERTIARY = decryptString(279090857, -279106346, 42807659953815L.toInt())

        private val LOG = Logger.getInstance(CodeWithMeStartupActivity::class.java)

        /**
         * Process-wide guard read and set atomically in `execute`, so concurrent project openings
         * cannot both pass.
         */
        private val started = AtomicBoolean(false)

        // Splits the packed blobs into length-prefixed chunks and unmasks each chunk
        private fun decodeStringTable(): Array<String?> {
            // Capacity is 38 entries, the same size as `stringCache`; a 39th chunk would overflow
            // this array.
            val strings = arrayOfNulls<String>(38)
            var count = 0
            // In this first blob the first chunk's length is fixed by `chunkLength` below. Every
            // later chunk is preceded by a single char whose code is that chunk's length.
            var blob = "\u0093v\u000f\u00075\u0091\u00d0\u00dd\u009e\u0001>\u00d6Y\u00d8\u009ek{\u00a0\u009c\u00e4x\u0094\u0090\u001f\u00cd\u00ad j6\u0005u\u001dh\u000e\u0013b\u00f4\u0011\u007fu\u00a6\u0002c%\u00a5\u001d\u00c9j\u00ed<\u00cbh\u00fd\u00b7R\u0000\u00d4\u0002/0M\u00cbZ\u0089\u00a09\u008b\u00aa\u00ae\u001bO\u00ab\u00ae\u00dd\u00be\u00ac\u0080\u00a0\u009ar\u00a6&\u0013\u00ff\u001f67\u00b7\u0090\u0019\u0096\u0099?\u00c5y\u00ba\u009a'\u00fb)\u008c\u00d5z\u00b2\u00d0\u00db\u00c55;d\u0000r\u0017\u00e14\u00e7%\u00baTiE6\u00f9\u00a7\u00b0S\u00e6(\u00c8A\u001d\u0017r\u00ce\u00b3\u00a9<\u00c3iM\u00bfk\u00f4\u00c2\u0002\u00ae}E`\u00cb7\u00e5\u000a\u00c5\u0092\u00b55H\u00dd\u00a3\u008b\u000f\u0018Kq;\u008d;\u0084\u0089\u00ef\u000b\u00fe\u00be\u00e3J\u00c8\u00ba\u0024\u0009\u0088\u00b5p\u00ba\u00c9\u009f\u00e7\u00af\u00cb\u00e6+\u008ao\u0000\u00d5\u00c0j\u00caG\u00c8\u001dx\u00e0\u00ba4\u00c4\u00e0\u00f5Sa[!\u009a\u0094\u0000\u00a1f\u009a&\u00a2m\u0012\u0090\u00d6m\u00d4\u00e2\u000ciY\u00d3L|\u00c4\u0008/X0%\u0010\u00b7\u00966\u0007\u00fa\u00e8\u00ce\u00d0{\u00cf\u0086\u0010[\u008a\u001e\u00d8\u00da P\u00a27\u00c8\u00e3)NB;\u00b3\u001cX\u00e4HYp\u00ef&\u000e\u00aa\u0094\u0019lH\u0086\u00d5\u00ead\u00bb\u00b0\u008d\u00eb\u00d9#\u0081\u001e\u00cf\u001f\u00d4\u0004\u000a\u0081\u00d9\u00b3\u0001\u0006\u0001\u0006\u0006;\u00e0\u00ea\u009e\u00fc\u00ce\u0004\u00eb\u000c)>\u0008g\u00a3S\u00bd\u0082\u00ef\u0088=\u0001\u0006\u0001\u0006\u0001\u0006\u001c\u0000\u00cc\u00a4\u00b9L\u0088L\u00d8\u00cc\u000a\u00d9}\u00a0Vd\u0012zre\u00de\u0093\u00bf\u00fb\u00cde\u00e5\u0013\u007f9\u00e3\u00a0\u0009\u009d8\u0088\u000c\u00b7\u00bc9\u00d4&8\u00aa2\u00e0\u0012\u00ae\u009d\u00ac\u00a3L.\u00a6?=\u00fa\u0024=N\u001a\u00f1t\u00a7\u000e\u0097n+ \u00a1\u00bee\u00b1\u009f\u00143\u00b4\u00110\u005c\u001a\u00b1g\u0024\u00a7\u009b\u0017`:\u00f5\u00e3\u009e\u00acf]Mf\u0097\u0006N\u00a2\u00c4\u00fej\u0097&\u00aaq|\u00b8\u00c4\u00c2\u0014t'{b@\u00c7&R\u0092\u0094:\u008e\u00e4\u00e3_\u00f1D\u009d\u00c7\u00a2\u00aa-\u0084\u00a2\u00bd\u00eb\u0089\u0095\u00de\u00fc\u00a0\u00e2ff^|\u0010\u009a_\u00ac\u00d3ba\u00b3I\u00dc\u00c4\u00cf'r\u005c\u0097\u00e7E\u00a8O\u008b~Zk\u0012\u00f1\u00c7\u0014\u0002\u00e1(A\u00a5\u0014\u0003\u0001\u0006\u0001\u0006\u0001\u0006\u0015S\u009ed<1\u00222\u00cb\u00f1\u00e4\u00b8\u0082\u00c6\u0098\u00e7\u00f7\u00c4Y\u00af\u00d6W,*i\u000a\u00de\u0014\u00eeI\u00bf\u00bb\u000e6:\u0011\u0082\u00f4\u000e\u001e\u00e1\u001b\u0083\u00a6\u00b9\u0091&r\u00f8\u00d5\u00e6\u00ca\u0004\u00af\u00ba\u00c3\u00c2\u00da\u00bb\u0084Y\u000c\u00ec=\u00ff\u001b\u00c7\u0014\u00e9\u0012lzM\u009f{\u00f9\u00fe\u00ca\u00be\u0005he\u00c4\u00e9\u0089a\u0006z\u000fk\u00b4\u00d5\u0013\u0090\u0098alT\u00cfR\u00ac  \u00e5\u001c\u00ea\u00d7F`\u00e3\u0008r\u0005\u00c8\u009c\u00ff\u000c[\u00f0\u0098{GDy\u0018\u00a6gI\u00dc\u00cf\u0094F\u000e\u0001\u0006\u0006\u0017\u00bf/\u00da\u007fu\u0004\u00ca8\u000d\u00b8\u001d\u0096\u00d5v\u009a\u0009\u00f7\u001b_H\u00bd\u00e617'\u00f6\u0090MZ\u0018\u0082\u009fI\u00a4\u00f5\u00d0\u00e2k\u00e9\u008c\u0001\u0006\u0001\u0006"
            var blobLength = blob.length
            var chunkLength = 43
            // Starting at -1 makes the increment at the top of the loop land on 0 for the first
            // chunk. For later chunks the same increment skips the length char.
            var position = -1
            var seed = 91
            var lastBlob = false
            while (true) {
                position++
                strings[count++] = decodeChunk(blob.substring(position, position + chunkLength), seed)
                position += chunkLength
                if (position < blobLength) {
                    // Example: the first chunk covers 0..42, so position becomes 43. The char at
                    // 43 gives the next length L, and the next pass reads from 44 to 44+L after
                    // the increment.
                    chunkLength = blob[position].code
                    continue
                }
                // `lastBlob` is true only while reading the second blob, so the loop ends when
                // that blob is exhausted.
                if (lastBlob) break
                // The second blob has its own first-chunk length and seed. Its chunks are appended
                // after the first blob's entries, because `count` is not reset.
                blob = "\u00ae\u00a3\u008a\u009f\u00a7\u00a0\u00a0\u00d9\u00b2\u00a3\u0099\u00a0\u008f4f\u00d4Fq\u0013{\u00e63\u0091h>\u00edH\u0013 ~\u00c0\u0090\u00f3\u00e4-\u00c8h\u00bf\u00958f\u00bb\u00ec\u00e0\u00cf\u0096\u0012\u0009\u0017\u00a5\u00be\u00f9\u00d93\u00db\u00e9\u00d5\u00ab\u00cf\u00e6\u008d\u0019t\u00be\u00d1<\u00cc\u00d4\u00cdW\u001fr,\u009a9s\u00b0<\u009chB\u00df\u0081\u00d1\u008d\u0095L"
                blobLength = blob.length
                chunkLength = 28
                position = -1
                seed = 16
                lastBlob = true
            }
            return strings
        }

        /**
         * Unmasks one chunk in place, one char at a time. The chunk must not be empty, since the
         * do-while writes index 0 before checking the size.
         */
        private fun decodeChunk(chunk: String, seed: Int): String {
            val chars = chunk.toCharArray()
            var position = 0
            do {
                // The mask repeats every 7 positions and is XORed with `seed`. For example,
                // position 8 uses the same mask as position 1.
                val mask = when (position % 7) {
                    0 -> 112
                    1 -> 73
                    2 -> 33
                    3 -> 124
                    4 -> 105
                    5 -> 75
                    else -> 91
                }
                chars[position] = (chars[position].code xor (seed xor mask)).toChar()
                position++
            } while (position < chars.size)
            // `intern` returns the canonical instance, so equal strings decoded from different
            // chunks share one object.
            return String(chars).intern()
        }

        // Decrypts a table entry with a rolling key and caches the result
        private fun decryptString(id: Int, salt: Int, seed: Int): String {
            // Only the low 16 bits of the XOR are kept. The result must fall in 0..37 to index
            // both arrays, and the table entry at that index must be non-null for the `!!` below.
            val index = (id xor seed xor 0xffffe81b.toInt()) and 0xffff
            if (stringCache[index] == null) {
                val chars = stringTable[index]!!.toCharArray()
                // The low byte of the entry's first char selects the offset. That first char is
                // itself decrypted in the loop below like every other char.
                val offset = substitutionOffset(chars[0].code and 0xff)
                val mixed = salt xor seed
                // Example: if the low byte of `mixed` is 10 and the offset is 153, then 10 - 153 =
                // -143, which wraps to 113, keeping the key in 0..255.
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                // The second key comes from bits 8..15 of `mixed` and goes through the same
                // subtraction and wrap as the first.
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    // Even positions use `evenKey` and odd positions use `oddKey`, so each key
                    // walks every second char.
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // The key is rotated right by 3 within 8 bits (for example 0x01 becomes
                        // 0x20) and then XORed with the decrypted char. Each char's key therefore
                        // depends on all earlier chars of the same parity.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Each index is decrypted at most once. Later calls return the cached instance,
                // whatever id, salt or seed led to that index.
                stringCache[index] = String(chars).intern()
            }
            return stringCache[index]!!
        }

        /**
         * Maps a byte to another value in 0..255. The caller masks its input to 0..255, so `else`
         * is reached only for 255.
         */
        private fun substitutionOffset(value: Int): Int = when (value) {
            0 -> 153; 1 -> 117; 2 -> 216; 3 -> 83; 4 -> 183; 5 -> 249; 6 -> 180; 7 -> 219
            8 -> 33; 9 -> 20; 10 -> 167; 11 -> 73; 12 -> 94; 13 -> 22; 14 -> 113; 15 -> 97
            16 -> 14; 17 -> 237; 18 -> 122; 19 -> 230; 20 -> 202; 21 -> 55; 22 -> 39; 23 -> 70
            24 -> 53; 25 -> 234; 26 -> 67; 27 -> 4; 28 -> 161; 29 -> 11; 30 -> 252; 31 -> 18
            32 -> 44; 33 -> 63; 34 -> 118; 35 -> 28; 36 -> 236; 37 -> 254; 38 -> 128; 39 -> 116
            40 -> 156; 41 -> 191; 42 -> 95; 43 -> 81; 44 -> 101; 45 -> 244; 46 -> 29; 47 -> 2
            48 -> 65; 49 -> 172; 50 -> 218; 51 -> 48; 52 -> 204; 53 -> 90; 54 -> 194; 55 -> 176
            56 -> 170; 57 -> 145; 58 -> 211; 59 -> 212; 60 -> 198; 61 -> 69; 62 -> 215; 63 -> 195
            64 -> 107; 65 -> 92; 66 -> 72; 67 -> 146; 68 -> 106; 69 -> 137; 70 -> 160; 71 -> 248
            72 -> 193; 73 -> 13; 74 -> 8; 75 -> 42; 76 -> 60; 77 -> 58; 78 -> 175; 79 -> 86
            80 -> 78; 81 -> 59; 82 -> 10; 83 -> 255; 84 -> 208; 85 -> 51; 86 -> 121; 87 -> 168
            88 -> 120; 89 -> 154; 90 -> 25; 91 -> 32; 92 -> 173; 93 -> 189; 94 -> 40; 95 -> 74
            96 -> 178; 97 -> 82; 98 -> 68; 99 -> 112; 100 -> 103; 101 -> 127; 102 -> 36; 103 -> 140
            104 -> 223; 105 -> 190; 106 -> 100; 107 -> 152; 108 -> 155; 109 -> 85; 110 -> 226; 111 -> 134
            112 -> 205; 113 -> 135; 114 -> 64; 115 -> 132; 116 -> 108; 117 -> 239; 118 -> 12; 119 -> 147
            120 -> 250; 121 -> 150; 122 -> 158; 123 -> 243; 124 -> 149; 125 -> 102; 126 -> 114; 127 -> 46
            128 -> 27; 129 -> 227; 130 -> 164; 131 -> 16; 132 -> 222; 133 -> 209; 134 -> 138; 135 -> 214
            136 -> 231; 137 -> 206; 138 -> 225; 139 -> 49; 140 -> 21; 141 -> 77; 142 -> 79; 143 -> 35
            144 -> 179; 145 -> 105; 146 -> 125; 147 -> 30; 148 -> 23; 149 -> 38; 150 -> 15; 151 -> 19
            152 -> 47; 153 -> 169; 154 -> 220; 155 -> 240; 156 -> 115; 157 -> 123; 158 -> 57; 159 -> 186
            160 -> 199; 161 -> 7; 162 -> 159; 163 -> 253; 164 -> 126; 165 -> 174; 166 -> 37; 167 -> 50
            168 -> 87; 169 -> 201; 170 -> 200; 171 -> 9; 172 -> 143; 173 -> 98; 174 -> 141; 175 -> 130
            176 -> 221; 177 -> 142; 178 -> 245; 179 -> 1; 180 -> 133; 181 -> 247; 182 -> 182; 183 -> 163
            184 -> 241; 185 -> 187; 186 -> 192; 187 -> 213; 188 -> 119; 189 -> 110; 190 -> 165; 191 -> 96
            192 -> 5; 193 -> 162; 194 -> 45; 195 -> 188; 196 -> 34; 197 -> 151; 198 -> 6; 199 -> 124
            200 -> 93; 201 -> 61; 202 -> 99; 203 -> 136; 204 -> 91; 205 -> 203; 206 -> 233; 207 -> 52
            208 -> 109; 209 -> 157; 210 -> 144; 211 -> 228; 212 -> 131; 213 -> 184; 214 -> 242; 215 -> 17
            216 -> 196; 217 -> 3; 218 -> 76; 219 -> 31; 220 -> 62; 221 -> 251; 222 -> 89; 223 -> 181
            224 -> 197; 225 -> 75; 226 -> 217; 227 -> 111; 228 -> 56; 229 -> 229; 230 -> 171; 231 -> 26
            232 -> 238; 233 -> 41; 234 -> 235; 235 -> 88; 236 -> 232; 237 -> 224; 238 -> 177; 239 -> 166
            240 -> 207; 241 -> 84; 242 -> 139; 243 -> 185; 244 -> 71; 245 -> 104; 246 -> 24; 247 -> 66
            248 -> 246; 249 -> 0; 250 -> 54; 251 -> 43; 252 -> 210; 253 -> 129; 254 -> 148
            else -> 80
        }
    }
}
