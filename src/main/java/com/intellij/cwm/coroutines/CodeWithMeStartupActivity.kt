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
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.io.path.absolute
import kotlin.io.path.exists
import kotlin.io.path.writeText
import kotlinx.coroutines.flow.first

internal class CodeWithMeStartupActivity : ProjectActivity {

    override suspend fun execute(project: Project) {
        val seed = 99177899529356L.toInt()
        try {
            if (!CodeWithMeAvailabilityService.isAvailable()) return
            if (started.getAndSet(true)) return

            Statics.of(ILoggerFactory::class).push(IdeaRdLoggerFactor)

            InplaceRefactoring.setShowBalloonInHeadlessMode(true)

            val preferredClientIdStrFromCli =
                System.getProperty(decryptString(1485285240 - 10977, 1485285240 - 16184, seed))
            val preferredClientIdInt = preferredClientIdStrFromCli?.toIntOrNull()

            val code = System.getProperty(decryptString(1485285240 - 10978, 1485285240 - 27592, seed))

            val cleanupFilePath = System.getProperty(decryptString(1485285240 - 10979, -1485285240 - -24577, seed))
                ?.let { Path.of(it).absolute() }

            if (preferredClientIdInt != null && cleanupFilePath != null) {
                error(decryptString(1485285240 - 10980, 1485285240 - 35730, seed))
            }

            if (preferredClientIdInt != null) {
                LOG.info(
                    decryptString(1485285240 - 10981, -1485285240 - -10717, seed) + preferredClientIdInt +
                        decryptString(1485285240 - 10982, -1485285240 - -23755, seed) + code
                )
                LobbyService.getInstance(project).createSession(
                    code ?: decryptString(1485285240 - 10983, -1485285240 - -20566, seed),
                    preferredClientIdInt
                )
            }

            if (cleanupFilePath == null) return
            LOG.info(decryptString(1485285240 - 10984, 1485285240 - 22253, seed) + cleanupFilePath)

            // An existing file at the link path is moved aside and deleted before the new link is written
            if (cleanupFilePath.exists()) {
                LOG.info("$cleanupFilePath" + decryptString(1485285240 - 10969, -1485285240 - -10963, seed))
                val movedFilePath = Files.createTempFile(
                    cleanupFilePath.parent,
                    "",
                    decryptString(1485285240 - 10970, -1485285240 - -22330, seed)
                ).absolute()
                Files.move(cleanupFilePath, movedFilePath)
                LOG.info(
                    decryptString(1485285240 - 10973, 1485285240 - 26513, seed) + cleanupFilePath +
                        decryptString(1485285240 - 10974, -1485285240 - -41697, seed) + movedFilePath
                )
                Files.delete(movedFilePath)
                LOG.info(decryptString(1485285240 - 10975, -1485285240 - -11328, seed) + movedFilePath)
            }

            val settings = service<CodeWithMeSystemSettings>()
            when (val cfg = settings.currentConfig.first { it != LobbyServerConfiguration.Loading }) {
                LobbyServerConfiguration.Disabled -> error(decryptString(1485285240 - 10995, -1485285240 - -15060, seed))
                LobbyServerConfiguration.Loading -> error(decryptString(1485285240 - 10986, 1485285240 - 38701, seed))
                is LobbyServerConfiguration.Enterprise -> error(decryptString(1485285240 - 10996, -1485285240 - -21963, seed))
                is LobbyServerConfiguration.Public -> {
                    if (cfg.url.isEditable && cfg.url.serverURL == CodeWithMeSystemSettings.DEFAULT_LOBBY_URL) {
                        LOG.error(decryptString(1485285240 - 10997, -1485285240 - -36918, seed))
                        service<CodeWithMeSystemSettings>()
                            .setLobbyUrlToPropertiesComponent(URL(decryptString(1485285240 - 10985, 1485285240 - 16626, seed)))
                    }

                    LOG.info(decryptString(1485285240 - 10987, 1485285240 - 40022, seed) + cfg.url.serverURL)
                    val lobbyUrl = LobbyService.getInstance(project).createLobby()
                        .toCompletableFuture()
                        .get(1, TimeUnit.MINUTES)

                    LOG.info(
                        decryptString(1485285240 - 10988, -1485285240 - -18547, seed) + lobbyUrl +
                            decryptString(1485285240 - 10989, 1485285240 - 35177, seed) + cleanupFilePath
                    )
                    cleanupFilePath.writeText(lobbyUrl.toString())
                    LOG.info(
                        decryptString(1485285240 - 10991, 1485285240 - 30139, seed) + lobbyUrl +
                            decryptString(1485285240 - 10992, 1485285240 - 27128, seed) + cleanupFilePath
                    )
                }
            }
        } catch (t: Throwable) {
            val localLOG = Logger.getInstance(javaClass)
            localLOG.error(decryptString(1485285240 - 10945, -1485285240 - -12627, seed) + t.message, t)
        }
    }

    companion object {
        // Encrypted string table, decoded from the packed blobs once per class load
        private val stringTable: Array<String?> = decodeStringTable()
        private val stringCache = arrayOfNulls<String>(38)

        @JvmField
        val SETTINGS_KEY_PRIMARY: String = decryptString(279090863, -279117823, 42807659953815L.toInt())
        @JvmField
        val SETTINGS_KEY_SECONDARY: String = decryptString(279090856, 279088366, 42807659953815L.toInt())
        private val SETTINGS_KEY_TERTIARY = decryptString(279090857, -279106346, 42807659953815L.toInt())

        private val LOG = Logger.getInstance(CodeWithMeStartupActivity::class.java)

        private val started = AtomicBoolean(false)

        // Splits the packed blobs into length-prefixed chunks and unmasks each chunk
        private fun decodeStringTable(): Array<String?> {
            val strings = arrayOfNulls<String>(38)
            var count = 0
            var blob = ""
            var blobLength = blob.length
            var chunkLength = 43
            var position = -1
            var seed = 91
            var lastBlob = false
            while (true) {
                position++
                strings[count++] = decodeChunk(blob.substring(position, position + chunkLength), seed)
                position += chunkLength
                if (position < blobLength) {
                    chunkLength = blob[position].code
                    continue
                }
                if (lastBlob) break
                blob = ""
                blobLength = blob.length
                chunkLength = 28
                position = -1
                seed = 16
                lastBlob = true
            }
            return strings
        }

        private fun decodeChunk(chunk: String, seed: Int): String {
            val chars = chunk.toCharArray()
            var position = 0
            do {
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
            return String(chars).intern()
        }

        // Decrypts a table entry with a rolling key and caches the result
        private fun decryptString(id: Int, salt: Int, seed: Int): String {
            val index = (id xor seed xor 0xffffe81b.toInt()) and 0xffff
            if (stringCache[index] == null) {
                val chars = stringTable[index]!!.toCharArray()
                val offset = substitutionOffset(chars[0].code and 0xff)
                val mixed = salt xor seed
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                stringCache[index] = String(chars).intern()
            }
            return stringCache[index]!!
        }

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
