/*
 * Shows one drawable centred in a padded full-screen box, sized from the space the box measures.
 */
package app.gula.ui.cheat

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import app.gula.R

@Composable
fun CheatOnTestsScreen() {
    BoxWithConstraints(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
        // Image size: half the width minus padding, capped by the available height, scaled down.
        val cardWidth = (maxWidth - 48.dp) / 2
        val cardHeight = maxHeight - 72.dp
        // For example, 400dp by 600dp gives a card of 176dp by 528dp; the smaller side, 176dp,
        // times 0.7 makes the image 123.2dp square.
        val imageSize = (if (cardWidth > cardHeight) cardHeight else cardWidth) * 0.7f
        Image(painterResource(R.drawable.cheat_on_tests), "Cheat On Tests", Modifier.size(imageSize), contentScale = ContentScale.Fit)
    }
}
