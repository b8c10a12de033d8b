/*
 * Renders the app's About screen. It is a scrollable column of fixed descriptive sections and
 * reference-sheet cards, plus a full-screen page viewer that replaces the column when a sheet is
 * opened. AboutScreen reads the installed version and builds one AssetPageLoader, then hands both
 * to AboutContent. AboutContent owns the two saved indices that decide which view shows. SheetCard
 * and PageViewer report page choices back through callbacks, so AboutContent is the only place
 * those indices change. Page bitmaps come from the loader through produceState, so each image
 * shows a placeholder or nothing until its load finishes.
 */
package app.gula.ui.about

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.gula.ui.components.GulaIcons
import app.gula.ui.components.GulaMark
import app.gula.ui.theme.LocalGulaColors

/**
 * Chooses between the list and the viewer on every recomposition, from sheetIndex alone. The
 * indices always refer to positions in the supplied sheets list, so a caller passing a different
 * list gets a matching set of cards.
 */
@Composable
public fun AboutContent(
    version: String?,
    loader: AssetPageLoader,
    sheets: List<ReferenceSheet> = SkillsPacketPages.sheets,
) {
  // -1 means no sheet is open, and sheets.getOrNull(-1) is null, so the list view shows.
  // rememberSaveable keeps both indices across configuration changes, so an open page survives
  // rotation.
  var sheetIndex by rememberSaveable { mutableIntStateOf(-1) }
  var pageIndex by rememberSaveable { mutableIntStateOf(0) }
  // Created before the early return so it stays in the composition while the viewer is shown. That
  // keeps the list's scroll position for when the viewer closes.
  val scroll = rememberScrollState()
  val currentSheet = sheets.getOrNull(sheetIndex)
  if (currentSheet != null) {
    // pageIndex is clamped into the sheet's page range before use; for example, a saved 7 on a
    // 5-page sheet becomes 4. Closing resets only sheetIndex, and the next open sets pageIndex
    // again from the card.
    PageViewer(
        sheet = currentSheet,
        pageIndex = pageIndex.coerceIn(0, currentSheet.pages.lastIndex),
        loader = loader,
        onPageChange = { pageIndex = it },
        onClose = { sheetIndex = -1 },
    )
    // Returns so the list is not composed underneath the viewer, which fills the screen by itself.
    return
  }

  // Insets are applied only on the end and vertical sides, so the start edge gets just the fixed
  // 32dp padding.
  Column(
      modifier =
          Modifier.fillMaxSize()
              .verticalScroll(scroll)
              .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.End + WindowInsetsSides.Vertical))
              .padding(horizontal = 32.dp, vertical = 28.dp),
      horizontalAlignment = Alignment.Start,
  ) {
    // Caps the content at 860dp so lines stay readable on wide screens; the outer column aligns
    // this block to the start.
    Column(
        modifier = Modifier.widthIn(max = 860.dp),
        verticalArrangement = Arrangement.spacedBy(28.dp),
    ) {
      Row(
          verticalAlignment = Alignment.CenterVertically,
          horizontalArrangement = Arrangement.spacedBy(16.dp),
      ) {
        GulaMark(size = 40.dp)
        Column {
          Text("About Gula", style = MaterialTheme.typography.headlineMedium)
          // Null when the version lookup failed or returned nothing, and then the version line is
          // left out.
          if (version != null) {
            Text(
                "Version $version",
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
          }
        }
      }

      Section("What Gula is") {
        // Draws one paragraph of introductory text through the shared `Body` function.
        Body("A study aid for EMT students on an Android tablet. Gula turns your notes from a ride-out call or a practice scenario into a patient care report written in the ICHART format, and lets you practice your skills assessments out loud.")
      }

      Section("Suggestions and bugs") {
        Body("If you have any suggestions, ideas, or features you want installed, let me know. I REALLY want to know about any bugs, no matter how minor, or even any inconveniences.")
      }

      Section("What it does") {
        // Emits seven `Feature` entries in a fixed order, and that order is the order
        // shown on screen. The boolean argument is true only for the entries labelled
        // "Library" and "Dictionary".
        Feature("Drafts", "Write a PCR from your notes. Not meant for real documentation: it's just a way to learn how to set up a report in the ICHART method. Gula asks about anything your notes leave out and never fills a gap itself.")
        Feature("Skills", "Practice the medical and trauma assessments by talking or typing, scored against your school's skill sheets below.")
        Feature("Library", "Read the textbook pages you've scanned, with search, bookmarks and notes, and simplified chapters as they're made.", true)
        Feature("Scenarios", "Run practice patient scenarios with a student view, a proctor view and a timer. Only approved scenarios show for normal practice. Approved means it passed Gula's automatic checks, every textbook fact it uses was checked against the book in the Library, and you approved it. The built-in examples are never approved.")
        Feature("Dictionary", "Your own abbreviations and words, so Gula reads your notes the way you write them.", true)
        Feature("Style", "Learns your writing style from the reports you finish.")
        Feature("Privacy", "Works fully offline: Gula has no internet permission. Your drafts, practice and notes are stored encrypted on the tablet; files you export are not.")
      }

      Section("References") {
        // Each card's callback sets both indices together. The non-negative sheetIndex makes the
        // next recomposition take the viewer branch above, opening at the page the card passed.
        sheets.forEachIndexed { index, sheet ->
          SheetCard(sheet, loader) { sheetIndex = index; pageIndex = it }
        }
        // Comes after the sheet cards and has no open action.
        TextbookCard()
      }
    }
  }
}

/**
 * Supplies the platform-dependent inputs so AboutContent itself only needs a version string and a
 * loader.
 */
@Composable
public fun AboutScreen() {
  val context = LocalContext.current
  // Keyed on context, so the loader and the asset manager it wraps are rebuilt only when the
  // context changes.
  val loader = remember(context) { AssetPageLoader(context.assets) }
  val version =
      remember {
        try {
          // The getPackageInfo overload taking an int flags value is deprecated on newer API
          // levels; the suppression covers that warning.
          @Suppress("DEPRECATION")
          context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Throwable) {
          null
        }
      }
  AboutContent(version = version, loader = loader)
}

/**
 * Puts the title, in the primary color, above the caller's content, with 6dp between every child.
 */
@Composable
public fun Section(title: String, content: @Composable () -> Unit) {
  Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
    Text(title, style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.primary)
    content()
  }
}

@Composable
public fun Body(text: String) {
  Text(text, style = MaterialTheme.typography.bodyLarge)
}

/**
 * Two-column row: a fixed 110dp name column and a detail column taking the remaining width, so
 * details line up across rows. When early is true, EarlyBadge sits above the detail text.
 */
@Composable
public fun Feature(name: String, detail: String, early: Boolean = false) {
  Row(
      modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
      verticalAlignment = Alignment.Top,
      horizontalArrangement = Arrangement.spacedBy(16.dp),
  ) {
    Text(
        name,
        modifier = Modifier.width(110.dp),
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.bodyLarge,
    )
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
      if (early) EarlyBadge()
      Text(detail, style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
  }
}

/**
 * Colors come from LocalGulaColors because the Material color scheme has no warning roles. The
 * icon has no content description since the label beside it carries the meaning.
 */
@Composable
public fun EarlyBadge() {
  val tone = LocalGulaColors.current
  Row(
      modifier =
          Modifier
              .background(tone.warningContainer, MaterialTheme.shapes.small)
              .padding(horizontal = 8.dp, vertical = 3.dp),
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.spacedBy(6.dp),
  ) {
    Icon(
        Icons.Outlined.Warning,
        contentDescription = null,
        modifier = Modifier.size(16.dp),
        tint = tone.warning,
    )
    Text("Barely worked on so far", style = MaterialTheme.typography.labelLarge, color = tone.onWarningContainer)
  }
}

@Composable
public fun PageImage(page: ReferencePage, loader: AssetPageLoader, contentDescription: String, modifier: Modifier) {
  // produceState starts at null and reloads when page.asset changes.
  val bitmap by produceState<ImageBitmap?>(null, page.asset) { loadThumbnail(loader, page) }
  val image = bitmap
  // The placeholder takes the caller's modifier, so it occupies the same box as the final image.
  // It carries the content description through semantics, so screen readers announce it before the
  // bitmap exists.
  if (image == null) {
    // Placeholder while the page is still loading.
    Box(
        modifier
            .background(MaterialTheme.colorScheme.surfaceContainerHighest, MaterialTheme.shapes.small)
            .semantics { this.contentDescription = contentDescription }
    )
  } else {
    // Crop fills the caller's box, so page edges may be trimmed in the thumbnail.
    Image(
        image,
        contentDescription,
        modifier.clip(MaterialTheme.shapes.small),
        contentScale = ContentScale.Crop,
    )
  }
}

/**
 * The caller owns the page index and must pass one within sheet.pages, because pages[pageIndex] is
 * read directly. Zoom and pan are local state and reset whenever the page changes.
 */
@Composable
public fun PageViewer(
    sheet: ReferenceSheet,
    pageIndex: Int,
    loader: AssetPageLoader,
    onPageChange: (Int) -> Unit,
    onClose: () -> Unit,
) {
  // System back closes the viewer instead of leaving the screen.
  BackHandler(onBack = onClose)
  val pages = sheet.pages
  val page = pages[pageIndex]
  // Keyed on page, so moving to another page starts at scale 1 with no offset.
  val scaleState = remember(page) { mutableFloatStateOf(1f) }
  val offsetState = remember(page) { mutableStateOf(Offset.Zero) }
  val scale by scaleState
  val offset by offsetState
  // Not keyed on page, so the viewport size carries across pages. onSizeChanged sets it below, and
  // clamp sees zero only before the first layout.
  val viewportState = remember { mutableStateOf(IntSize.Zero) }
  var viewport by viewportState
  // Restarts with null on each new asset, so the image area stays blank until the new page loads.
  val bitmap by produceState<ImageBitmap?>(null, page.asset) { loadFullPage(loader, page) }

  Column(
      Modifier.fillMaxSize()
          .background(MaterialTheme.colorScheme.surfaceContainerLowest, RectangleShape)
          .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.End + WindowInsetsSides.Vertical))
  ) {
    Row(
        Modifier.fillMaxWidth().padding(start = 24.dp, top = 12.dp, end = 8.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
      Column(Modifier.weight(1f)) {
        Text(sheet.title, style = MaterialTheme.typography.titleMedium)
        // printedPage is the sheet's own page label and can differ from the 1-based position in
        // this deck shown beside it.
        Text(
            "Page ${page.printedPage} \u00b7 ${pageIndex + 1} of ${pages.size}",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
      }
      IconButton(onClick = onClose) { Icon(Icons.Outlined.Close, contentDescription = "Close page") }
    }

    // clipToBounds stops the scaled image from drawing over the header and button rows.
    Box(
        Modifier.weight(1f)
            .fillMaxWidth()
            .clipToBounds()
            .onSizeChanged { viewport = it }
            .pointerInput(page) { pageViewerTransformGestures(scaleState, offsetState, viewportState) }
            .pointerInput(page) { pageViewerTapGestures(scaleState, offsetState, viewportState) },
        contentAlignment = Alignment.Center,
    ) {
      // Nothing is drawn in the box until the bitmap loads.
      bitmap?.let {
        Image(
            it,
            "${sheet.title}, page ${page.printedPage}",
            Modifier.fillMaxSize().graphicsLayer {
              scaleX = scale
              scaleY = scale
              translationX = offset.x
              translationY = offset.y
            },
            contentScale = ContentScale.Fit,
        )
      }
    }

    Row(
        Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
      // The enabled conditions keep requested indices within 0 to pages.size-1. The change goes to
      // the caller, which recomposes this viewer with the new page.
      OutlinedButton(onClick = { onPageChange(pageIndex - 1) }, enabled = pageIndex > 0) { Text("Previous") }
      Spacer(Modifier.weight(1f))
      // The buttons divide or multiply the zoom by 1.5 and zoomTo clamps the result. For example,
      // scale 1.2 zooms out to 1, and 4 zooms in to 5.
      TextButton(onClick = PageViewerZoomAction(scaleState, offsetState, viewportState, 0), enabled = scale > 1f) { Text("Zoom out") }
      TextButton(onClick = PageViewerZoomAction(scaleState, offsetState, viewportState, 1), enabled = scale < 5f) { Text("Zoom in") }
      Spacer(Modifier.weight(1f))
      OutlinedButton(onClick = { onPageChange(pageIndex + 1) }, enabled = pageIndex < pages.size - 1) {
        Text("Next")
      }
    }
  }
}

// Keeps the panned page inside the viewport at the given zoom.
internal fun PageViewerClamp(size: MutableState<IntSize>, value: Offset, zoom: Float): Offset {
  val viewport = size.value
  // graphicsLayer scales around the centre, so a page zoomed by zoom overhangs each side by
  // size*(zoom-1)/2. For example, a 1000px-wide viewport at zoom 2 allows x from -500 to 500,
  // and zoom 1 forces the offset to zero.
  val maxX = viewport.width * (zoom - 1f) / 2f
  val maxY = viewport.height * (zoom - 1f) / 2f
  return Offset(value.x.coerceIn(-maxX, maxX), value.y.coerceIn(-maxY, maxY))
}

// Every zoom path goes through here. It keeps scale between 1 and 5 and re-clamps the current
// offset, so zooming out cannot leave the page past the new bounds. For example, offset x 800 at
// scale 3 in a 1000px viewport becomes 500 at scale 2.
internal fun zoomTo(scale: MutableFloatState, offset: MutableState<Offset>, viewport: MutableState<IntSize>, target: Float) {
  scale.floatValue = target.coerceIn(1f, 5f)
  offset.value = PageViewerClamp(viewport, offset.value, scale.floatValue)
}

/**
 * One sheet's card: its pages as thumbnails, each opening the viewer at its own position.
 */
@Composable
public fun SheetCard(sheet: ReferenceSheet, loader: AssetPageLoader, onOpen: (Int) -> Unit) {
  Surface(
      modifier = Modifier.fillMaxWidth(),
      shape = MaterialTheme.shapes.medium,
      color = MaterialTheme.colorScheme.surfaceContainer,
  ) {
    ReferenceSheetContent(sheet, loader, onOpen).Render()
  }
}

/**
 * Static informational card with fixed text and no click handler.
 */
@Composable
public fun TextbookCard() {
  Surface(
      modifier = Modifier.fillMaxWidth(),
      shape = MaterialTheme.shapes.medium,
      color = MaterialTheme.colorScheme.surfaceContainer,
  ) {
    // Row: textbook icon next to a column of textbook details
    // Children of the row are spaced 14 apart and aligned to the top, so the icon
    // lines up with the first line of text rather than with the column's centre.
    Row(
        modifier = Modifier.padding(16.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(14.dp),
    ) {
      // The icon is fixed at 24 by 24 and tinted with the theme's primary colour,
      // read from `LocalColorScheme` at this point in the composition.
      Icon(GulaIcons.Library, null, Modifier.size(24.dp), tint = MaterialTheme.colorScheme.primary)
      // The text column sits to the right of the icon, with 4 of space between its
      // children and start alignment.
      Column(verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.Start) {
        // Every text style and colour is read from `LocalTypography` or
        // `LocalColorScheme` at the point of use, so a theme change recomposes with
        // new values.
        Text("Textbook", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelMedium)
        Text("Emergency Care and Transportation of the Sick and Injured, 12th edition", style = MaterialTheme.typography.titleMedium)
        Text("American Academy of Orthopaedic Surgeons (AAOS)", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
        // Only this paragraph gets extra space, 4 above it through the padding call,
        // which sets it apart from the three title lines.
        Text("The Library shows the pages you've scanned. Simplified chapters and real scenarios will be made from it once full chapters are scanned. No textbook pages are built into Gula.", Modifier.padding(top = 4.dp), style = MaterialTheme.typography.bodyMedium)
      }
    }
  }
}
