/*
 * Shows the step-by-step guidance for one issue. The title, sub-title, district and province come
 * from the launching intent, and the matching issue is loaded for that province. Its HTML steps
 * are cut into sections, each shown in an expandable text view. Each section is reshaped as HTML,
 * its per-area helpline paragraphs are tagged with position markers, and it is rendered; chips for
 * helplines, web-link spans and tap-to-call spans are then laid over the rendered text. The
 * working HTML passes between methods through the finalResult field, so the call order set in
 * updateSteps must be kept. A floating button opens a one-item menu that jumps to the district's
 * referral directory, while the content behind it is dimmed and disabled.
 */
package com.sybenex.humqadam.activities.step_by_step

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.google.android.material.chip.ChipDrawable
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.sybenex.humqadam.R
import com.sybenex.humqadam.activities.BaseActivity
import com.sybenex.humqadam.activities.referral_directory.ServiceProvidersListActivity
import com.sybenex.humqadam.models.ContactActionsManager
import com.sybenex.humqadam.models.Issue
import com.sybenex.humqadam.models.IssuesManager
import com.sybenex.humqadam.models.ServiceProvidersManager
import com.sybenex.humqadam.models.SubService
import com.sybenex.humqadam.models.enums.District
import com.sybenex.humqadam.models.enums.Province
import com.ms.square.android.expandabletextview.ExpandableTextView

import java.util.Locale

/**
 * Expects the extras refDirectoryName, subDirectoryName, district and province. Each is read with
 * a non-null assertion or a cast to a non-null type, so a missing extra throws during onCreate.
 */
class StepsActivity : BaseActivity() {

    /**
     * True while the FAB submenu is shown. The main FAB's click listener reads it to toggle, and
     * only openSubMenusFab and closeSubMenusFab change it.
     */
    private var fabExpanded = false
    /**
     * Replaced on every area pass of filterHelplines, so after a section is rendered it holds the
     * manager of the last area processed.
     */
    private var serviceProviderManager: ServiceProvidersManager? = null
    /**
     * Language code of the default locale, read once in onCreate. It is compared with
     * R.string.lang_ur_code to choose right-to-left layout, the comma character and the chip width
     * factor.
     */
    private var userLanguage: String = ""
    /**
     * Set in updateHeader. manageFabMenu reads it, so updateHeader must run first or the lateinit
     * access throws.
     */
    private lateinit var issueLocationDistrict: District
    /**
     * Set in updateHeader; configureData and parseHelplines read it.
     */
    private lateinit var issueLocationProvince: Province
    /**
     * Set in configureData; updateDefinition and updateSteps read it.
     */
    private lateinit var issue: Issue
    /**
     * Shared working HTML. updateSteps stores the current section here, parseHelplines rewrites it
     * with markers and removals, and makeHelplinesClickable renders it. It is overwritten for each
     * section, so it only ever holds the section being built.
     */
    private var finalResult: String = ""
    /**
     * Sub-title from the intent. parseHelplines compares it with district names to decide which
     * area's plain paragraphs stay in the text.
     */
    var subScreenTitle: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_steps)

        userLanguage = Locale.getDefault().language
        // The order is load-bearing. updateHeader sets the lateinit district and province that
        // configureData and manageFabMenu use, and configureData sets the issue that
        // updateDefinition and updateSteps read.
        manageBackAction()
        updateHeader()
        configureData()
        manageFabMenu()
        updateDefinition()
        updateSteps()

        // Only the Urdu locale gets right-to-left layout. The pass runs after the content is
        // filled in and covers every view under super_root.
        if (userLanguage == getString(R.string.lang_ur_code)) {
            updateTextDirection(findViewById<RelativeLayout>(R.id.super_root))
        }

    }

    /**
     * Sets both layout and text direction to RTL on the view and, depth first, on every
     * descendant; a view with no children ends the recursion.
     */
    private fun updateTextDirection(v: View) {
        v.layoutDirection = View.LAYOUT_DIRECTION_RTL
        v.textDirection = View.TEXT_DIRECTION_RTL
        if (v is ViewGroup) {
            for (i in 0 until v.childCount) {
                val view = v.getChildAt(i)
                updateTextDirection(view)
            }
        }
    }

    /**
     * Makes the main FAB a toggle, then sets up the single sub-item, a button plus its label card,
     * for the issue's district. That means its icon, its label text and a click that opens
     * ServiceProvidersListActivity for that district. The button and the card share the same
     * action, and both collapse the menu after launching.
     */
    private fun manageFabMenu() {

        findViewById<FloatingActionButton>(R.id.fabS).setOnClickListener {
            if (fabExpanded) {
                closeSubMenusFab()
            } else {
                openSubMenusFab()
            }
        }

        val fabSub = findViewById<FloatingActionButton>(R.id.fabS2)
        val fabSubCard = findViewById<CardView>(R.id.fabS2Card)
        // The branches differ only in the drawable, the label string, the directory-name string
        // and the District value, so adding a district means adding a matching branch here.
        when (issueLocationDistrict) {
            District.Quetta -> {
                fabSub.setImageResource(R.drawable.ic_quetta)
                fabSubCard.findViewById<TextView>(R.id.cvtEdit).text =
                    getString(R.string.services_quetta)
                fabSub.setOnClickListener {
                    val intent = Intent(this, ServiceProvidersListActivity::class.java)
                    intent.putExtra("refDirectoryName", getString(R.string.quetta))
                    intent.putExtra(
                        "district",
                        District.Quetta
                    )
                    // REORDER_TO_FRONT brings an existing ServiceProvidersListActivity instance in
                    // this task forward instead of stacking a new one.
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(intent)
                    // Collapsing after startActivity undoes the dimmed, disabled state, so the
                    // content is usable when the user comes back.
                    closeSubMenusFab()
                }
                fabSubCard.setOnClickListener {
                    val intent = Intent(this, ServiceProvidersListActivity::class.java)
                    intent.putExtra("refDirectoryName", getString(R.string.quetta))
                    intent.putExtra(
                        "district",
                        District.Quetta
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(intent)
                    closeSubMenusFab()
                }
            }
            District.Jaffarabad -> {
                fabSub.setImageResource(R.drawable.ic_jaffarabad)
                fabSubCard.findViewById<TextView>(R.id.cvtEdit).text =
                    getString(R.string.services_jaffarabad)
                fabSub.setOnClickListener {
                    val intent = Intent(this, ServiceProvidersListActivity::class.java)
                    intent.putExtra("refDirectoryName", getString(R.string.jaffarabad))
                    intent.putExtra(
                        "district",
                        District.Jaffarabad
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(intent)
                    closeSubMenusFab()
                }
                fabSubCard.setOnClickListener {
                    val intent = Intent(this, ServiceProvidersListActivity::class.java)
                    intent.putExtra("refDirectoryName", getString(R.string.jaffarabad))
                    intent.putExtra(
                        "district",
                        District.Jaffarabad
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(intent)
                    closeSubMenusFab()
                }
            }
            District.Lahore -> {

                fabSub.setImageResource(R.drawable.ic_lahore)
                fabSubCard.findViewById<TextView>(R.id.cvtEdit).text =
                    getString(R.string.services_lahore)
                fabSub.setOnClickListener {
                    val intent = Intent(this, ServiceProvidersListActivity::class.java)
                    intent.putExtra("refDirectoryName", getString(R.string.lahore))
                    intent.putExtra(
                        "district",
                        District.Lahore
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(intent)
                    closeSubMenusFab()
                }
                fabSubCard.setOnClickListener {
                    val intent = Intent(this, ServiceProvidersListActivity::class.java)
                    intent.putExtra("refDirectoryName", getString(R.string.lahore))
                    intent.putExtra(
                        "district",
                        District.Lahore
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(intent)
                    closeSubMenusFab()
                }
            }
            District.Vehari -> {
                fabSub.setImageResource(R.drawable.ic_vehari)
                fabSubCard.findViewById<TextView>(R.id.cvtEdit).text =
                    getString(R.string.services_vehari)
                fabSub.setOnClickListener {
                    val intent = Intent(this, ServiceProvidersListActivity::class.java)
                    intent.putExtra("refDirectoryName", getString(R.string.vehari))
                    intent.putExtra(
                        "district",
                        District.Vehari
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(intent)
                    closeSubMenusFab()
                }
                fabSubCard.setOnClickListener {
                    val intent = Intent(this, ServiceProvidersListActivity::class.java)
                    intent.putExtra("refDirectoryName", getString(R.string.vehari))
                    intent.putExtra(
                        "district",
                        District.Vehari
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(intent)
                    closeSubMenusFab()
                }
            }
            District.Karachi -> {
                fabSub.setImageResource(R.drawable.ic_karachi)
                fabSubCard.findViewById<TextView>(R.id.cvtEdit).text =
                    getString(R.string.services_karachi)
                fabSub.setOnClickListener {
                    val intent = Intent(this, ServiceProvidersListActivity::class.java)
                    intent.putExtra("refDirectoryName", getString(R.string.karachi))
                    intent.putExtra(
                        "district",
                        District.Karachi
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(intent)
                    closeSubMenusFab()
                }
                fabSubCard.setOnClickListener {
                    val intent = Intent(this, ServiceProvidersListActivity::class.java)
                    intent.putExtra("refDirectoryName", getString(R.string.karachi))
                    intent.putExtra(
                        "district",
                        District.Karachi
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(intent)
                    closeSubMenusFab()
                }
            }
            District.Hyderabad -> {
                fabSub.setImageResource(R.drawable.ic_hyderabad)
                fabSubCard.findViewById<TextView>(R.id.cvtEdit).text =
                    getString(R.string.services_hyderabad)
                fabSub.setOnClickListener {
                    val intent = Intent(this, ServiceProvidersListActivity::class.java)
                    intent.putExtra("refDirectoryName", getString(R.string.hyderabad))
                    intent.putExtra(
                        "district",
                        District.Hyderabad
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(intent)
                    closeSubMenusFab()
                }
                fabSubCard.setOnClickListener {
                    val intent = Intent(this, ServiceProvidersListActivity::class.java)
                    intent.putExtra("refDirectoryName", getString(R.string.hyderabad))
                    intent.putExtra(
                        "district",
                        District.Hyderabad
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(intent)
                    closeSubMenusFab()
                }
            }
            District.Peshawar -> {
                fabSub.setImageResource(R.drawable.ic_peshawar)
                fabSubCard.findViewById<TextView>(R.id.cvtEdit).text =
                    getString(R.string.services_peshawar)
                fabSub.setOnClickListener {
                    val intent = Intent(this, ServiceProvidersListActivity::class.java)
                    intent.putExtra("refDirectoryName", getString(R.string.peshawar))
                    intent.putExtra(
                        "district",
                        District.Peshawar
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(intent)
                    closeSubMenusFab()
                }
                fabSubCard.setOnClickListener {
                    val intent = Intent(this, ServiceProvidersListActivity::class.java)
                    intent.putExtra("refDirectoryName", getString(R.string.peshawar))
                    intent.putExtra(
                        "district",
                        District.Peshawar
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(intent)
                    closeSubMenusFab()
                }
            }
            District.Mardan -> {
                fabSub.setImageResource(R.drawable.ic_mardan)
                fabSubCard.findViewById<TextView>(R.id.cvtEdit).text =
                    getString(R.string.services_mardan)
                fabSub.setOnClickListener {
                    val intent = Intent(this, ServiceProvidersListActivity::class.java)
                    intent.putExtra("refDirectoryName", getString(R.string.mardan))
                    intent.putExtra(
                        "district",
                        District.Mardan
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(intent)
                    closeSubMenusFab()
                }
                fabSubCard.setOnClickListener {
                    val intent = Intent(this, ServiceProvidersListActivity::class.java)
                    intent.putExtra("refDirectoryName", getString(R.string.mardan))
                    intent.putExtra(
                        "district",
                        District.Mardan
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(intent)
                    closeSubMenusFab()
                }
            }
        }

        // The screen starts collapsed: the sub-item is hidden, the service-providers icon is set
        // and the content is enabled.
        closeSubMenusFab()

    }

    /**
     * INVISIBLE hides the submenu but keeps its layout space. Re-enabling walks the whole tree
     * under root and undoes openSubMenusFab.
     */
    private fun closeSubMenusFab() {
        findViewById<LinearLayout>(R.id.layoutFabS2).visibility = View.INVISIBLE
        findViewById<FloatingActionButton>(R.id.fabS).setImageResource(R.drawable.ic_service_providers)
        fabExpanded = false
        findViewById<ConstraintLayout>(R.id.root).alpha = 1f
        enableDisableView(findViewById<ViewGroup>(R.id.root), true)
    }

    //Opens FAB submenus
    private fun openSubMenusFab() {
        findViewById<LinearLayout>(R.id.layoutFabS2).visibility = View.VISIBLE

        // While the menu is open, the main FAB shows a close icon tinted with the primary colour.
        findViewById<FloatingActionButton>(R.id.fabS).setImageResource(R.drawable.ic_baseline_close_24)
        findViewById<FloatingActionButton>(R.id.fabS).supportImageTintList =
            ContextCompat.getColorStateList(this, R.color.colorPrimary)
        fabExpanded = true
        // The content drops to 8% opacity and every view under root is disabled, so taps go only
        // to the menu while it is open.
        findViewById<ConstraintLayout>(R.id.root).alpha = 0.08f
        enableDisableView(findViewById<ViewGroup>(R.id.root), false)

    }

    /**
     * Sets isEnabled on the view and then, recursively, on every descendant. Disabling a ViewGroup
     * alone does not stop its children from taking input, which is why the whole tree is walked.
     */
    private fun enableDisableView(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        if (view is ViewGroup) {
            for (idx in 0 until view.childCount) {
                enableDisableView(view.getChildAt(idx), enabled)
            }
        }
    }

    private fun manageBackAction() {
        findViewById<ImageButton>(R.id.back_button).setOnClickListener {
            finish()
        }
    }

    /**
     * Copies the intent extras into the header views and the location fields.
     */
    private fun updateHeader() {
        val sTitle = findViewById<TextView>(R.id.screenTitle)
        val screenTitle = intent.getStringExtra("refDirectoryName")!!
        // Titles of 35 or more characters are cut to 35 and given an ellipsis, with newlines
        // turned into spaces; a 40-character title becomes 38 characters. Shorter titles are shown
        // as they are, newlines included.
        if (screenTitle.length >= 35) {
            val newTitle = screenTitle.take(35) + "..."
            sTitle.text = newTitle.replace("\n", " ")
        }else{
            sTitle.text = screenTitle
        }
        // These casts throw if district or province is missing, because null cannot be cast to a
        // non-null enum type.
        issueLocationDistrict = intent.getSerializableExtra("district") as District
        issueLocationProvince = intent.getSerializableExtra("province") as Province

        val tvSubTitle = findViewById<TextView>(R.id.subScreenTitle)
        subScreenTitle = intent.getStringExtra("subDirectoryName")!!
        tvSubTitle.text = subScreenTitle
    }

    /**
     * Loads the province's issues and picks the one whose name matches the screen title. The !!
     * throws if none matches, so refDirectoryName must name an existing issue.
     */
    private fun configureData() {

        val issuesModuleManager = IssuesManager(issueLocationProvince)
        issuesModuleManager.loadIssuesFromFile(this)

        val screenTitle = intent.getStringExtra("refDirectoryName")!!

        issue = issuesModuleManager.findIssueUsingName(screenTitle)!!

    }

    private fun updateDefinition() {
        val tvDefinition = findViewById<TextView>(R.id.definition)
        tvDefinition.text = issue.getDescription()
    }

    /**
     * Normalizes the issue's steps HTML, splits it into sections and renders each one into the
     * next of five expandable text views. If the steps are empty, the steps heading is removed and
     * the step views are left untouched.
     */
    private fun updateSteps() {
        if (issue.getSteps().isEmpty()) {
            val heading = findViewById<TextView>(R.id.steps_heading)
            val parent = heading.parent as ViewGroup
            parent.removeView(findViewById(R.id.steps_heading))
            return
        }
        finalResult = issue.getSteps()

        finalResult = finalResult.replace("<li>", "<li>")
        // Each list item is followed by two line breaks. The next two replacements remove stray
        // breaks between an underline close and a paragraph close, so '</u><br /><br /></p>'
        // becomes '</u></p>'.
        finalResult = finalResult.replace("</li>", "</li><br /><br />")
        finalResult = finalResult.replace("</u><br /></p>", "</u></p>")
        finalResult = finalResult.replace("</u><br /><br /></p>", "</u></p>")
        // List wrappers are dropped, because the items are numbered by hand further down.
        finalResult = finalResult.replace("<ul>", "")
        finalResult = finalResult.replace("</ul>", "")

        // Entities are decoded or removed before splitting, so later string searches see literal
        // characters; for example '&amp;' becomes '&'.
        finalResult = finalResult.replace("&nbsp;", "")
        finalResult = finalResult.replace("&amp;", "&")
        finalResult = finalResult.replace("&rsquo;", "'")
        finalResult = finalResult.replace("&ndash;", "–")
        // After the empty-paragraph removals, all bold tags are stripped. A heading such as
        // '<p><strong>Name:</strong>' therefore ends up as the plain '<p>Name:' that
        // parseHelplines searches for.
        finalResult = finalResult.replace("<strong>:", ":<strong>")
        finalResult = finalResult.replace("<p></p>", "")
        finalResult = finalResult.replace("<p><strong> </strong></p>", "")
        finalResult = finalResult.replace("<strong>", "")
        finalResult = finalResult.replace("</strong>", "")

        // Sections start at "<p><u>". Text before the first heading becomes piece 0. An empty
        // piece, such as when the text starts with the heading, is skipped and takes no view.
        val splitList = finalResult.split("<p><u>")

        // The layout provides five step views, filled in order, one per non-empty section, so the
        // steps text can hold at most five non-empty sections.
        val stepsViewsList = ArrayList<View>()
        stepsViewsList.add(findViewById(R.id.expand_text_view1))
        stepsViewsList.add(findViewById(R.id.expand_text_view2))
        stepsViewsList.add(findViewById(R.id.expand_text_view3))
        stepsViewsList.add(findViewById(R.id.expand_text_view4))
        stepsViewsList.add(findViewById(R.id.expand_text_view5))
        var stepsViewIndex = 0

        for (i in splitList.indices) {

            var tempString: String
            val split = splitList[i]
            if (split.isEmpty()) {
                continue
            }
            // Each piece after the first had its split prefix removed: it is restored and the
            // underline is turned into a green heading. Piece 0, the text before any heading, is
            // used unchanged.
            tempString = if (i != 0) {
                "<p><u>${split}".replace(
                    "<u>",
                    "<h4 style='margin-bottom: 0'><font face=\"nunito_extra_bold\" color=\"${
                        ContextCompat.getColor(
                            this, R.color.colorGreenText
                        )
                    }\" >"
                ).replace("</u>", "</font></h4>")
            } else {
                split
            }
            //Add count to each step
            val count =
                tempString.windowed(4).count { substr -> (substr == "<li>") }

            // windowed(4) slides a four-character window, so count is the number of '<li>' tags;
            // three items give 3, and a string shorter than four characters gives 0. Each pass
            // replaces the earliest remaining '<li>' with a green label, so items are numbered 1)
            // to 3) in text order. The '</li>' removal does all its work on the first pass, and
            // when count is 0 no '</li>' is removed at all.
            for (index in 0 until count) {
                val cnt = index + 1
                val str = "$cnt)"
                tempString =
                    tempString.replaceFirst(
                        "<li>",
                        "<font face=\"nunito_black\" color=\"${
                            ContextCompat.getColor(
                                this, R.color.colorGreenText
                            )
                        }\">&nbsp;$str&nbsp;&nbsp;</font>"
                    ).replace("</li>", "")
            }
            // The section reaches makeHelplinesClickable through finalResult, so this assignment
            // must come before that call.
            finalResult = tempString


            // The cast assumes every step view is an ExpandableTextView. The index advances only
            // for non-empty sections.
            val stepsText = stepsViewsList[stepsViewIndex++] as ExpandableTextView
            makeHelplinesClickable(stepsText)
        }
    }


    /**
     * Renders finalResult into one step view. parseHelplines tags and trims the area paragraphs,
     * the separators are normalized, and the HTML is rendered into the inner text view. makeChips
     * then lays chips, links and call targets over that rendered text before it is set on the
     * expandable view.
     */
    private fun makeHelplinesClickable(stepsTextView: ExpandableTextView) {

        (stepsTextView.findViewById<NonScrollingTextView>(R.id.expandable_text)).setLinkTextColor(
            ContextCompat.getColor(
                this,
                R.color.link_color
            )
        )
        (stepsTextView.findViewById<NonScrollingTextView>(R.id.expandable_text)).highlightColor =
            Color.TRANSPARENT

        // This must run before rendering. It inserts the markers that makeChips later finds in the
        // rendered text, and it splits names on commas while bullets are still bullets.
        val helplines = parseHelplines()

        // Bullets turn into the locale's comma only after parsing, so a bullet inside a name keeps
        // that name in one piece. filterHelplines makes the same swap in the names, so they still
        // match the rendered text.
        finalResult = if (userLanguage == this.getString(R.string.lang_ur_code)) {
            finalResult.replace("•", "،")
        } else {
            finalResult.replace("•", ",")
        }
        // Stars are removed from the displayed text, but the area keys in the helpline map keep
        // theirs.
        finalResult = finalResult.replace("⭐", "")

        (stepsTextView.findViewById<NonScrollingTextView>(R.id.expandable_text)).text =
            HtmlCompat.fromHtml(finalResult, HtmlCompat.FROM_HTML_MODE_LEGACY)


        // Resolves each parsed name to a SubService where one exists, and trims it.
        val filteredHelplines = filterHelplines(helplines)

        // makeChips reads the text view's current text, so the fromHtml assignment above must come
        // first.
        var newString = makeChips(
            (stepsTextView.findViewById<NonScrollingTextView>(R.id.expandable_text)),
            filteredHelplines
        )

        (stepsTextView.findViewById<NonScrollingTextView>(R.id.expandable_text)).movementMethod =
            LinkMovementMethod.getInstance()

        // The spanned result replaces the plain rendering through the expandable view's own
        // setText. Taps on its spans reach onClick through the LinkMovementMethod set above.
        stepsTextView.setText(newString)

    }

    /**
     * Builds the final spanned text from the rendered one. For each area, it chips every helpline
     * that resolved to a SubService or that equals the medical or legal services label, ignoring
     * case; any other name stays plain text. It then deletes that area's markers and heading
     * prefixes, and finally adds web-link and emergency-number spans over the whole text.
     */
    private fun makeChips(
        textView: TextView,
        helplinesList: HashMap<String, MutableList<Triple<String, String, SubService?>>>
    ): SpannableStringBuilder {

        var spanText = SpannableStringBuilder(textView.text)
        for ((district, triples) in helplinesList) {
            for (triple in triples) {

                if (triple.third != null || (triple.first.lowercase(Locale.getDefault()) == this.getString(R.string.medical_services_in_file).lowercase(Locale.getDefault()) || triple.first.lowercase(Locale.getDefault()) == this.getString(
                        R.string.legal_services_in_file
                    ).lowercase(Locale.getDefault()))
                ) {
                    val clickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // Opens the referral directory of the area the chip belongs to
                            val intent = Intent(this@StepsActivity, ServiceProvidersListActivity::class.java)
                            // The chip's heading, with the star removed, is passed as the
                            // directory name, and the district it names as the district.
                            intent.putExtra("refDirectoryName", district.replace("⭐", ""))
                            intent.putExtra("district", getAreaDistrict(district))
                            // A chip that names a service category rather than a provider opens
                            // the list of that category alone.
                            if (triple.third == null) intent.putExtra("serviceToDisplay", triple.first)
                            startActivity(intent)
                        }
                    }

                    // The paragraph marker is located first, and the name is searched only after
                    // it. This keeps the same helpline name appearing in another area's paragraph
                    // from being chipped twice or in the wrong place. If the marker or name is
                    // missing, nameIndex is -1 and setSpan throws.
                    val markerIndex = spanText.indexOf(triple.second)
                    val nameIndex = spanText.indexOf(triple.first, markerIndex)

                    // The ClickableSpan and the chip's ImageSpan cover the same range, so the chip
                    // is drawn in place of the name and a tap on it runs onClick.
                    spanText.setSpan(clickableSpan, nameIndex, nameIndex + triple.first.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    val chip = ChipDrawable.createFromResource(
                        textView.context,
                        R.xml.standalone_chip
                    )

                    chip.text = spanText.subSequence(nameIndex, nameIndex + triple.first.length)

                    // The chip is widened by a share of its own width per character. With
                    // intrinsicWidth 200 and a 10-character name, 200 / 10 = 20 by integer
                    // division; times 1.8 that gives 36, so the bounds are 236 wide. The Urdu
                    // factor of 1.6 gives 32 and a width of 232.
                    val textWidth = if (this.userLanguage == this.getString(R.string.lang_ur_code))
                        (((chip.intrinsicWidth / triple.first.length) * 1.6).toInt()) else
                        ((chip.intrinsicWidth / triple.first.length) * 1.8).toInt()

                    chip.setBounds(0, 0, chip.intrinsicWidth + textWidth, chip.intrinsicHeight)
                    chip.ellipsize = TextUtils.TruncateAt.END
                    spanText.setSpan(
                        ImageSpan(chip), nameIndex, nameIndex + triple.first.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
            }
            // Markers are deleted only after every name of the area is chipped, because several
            // names share one marker and each lookup needs it. SpannableStringBuilder shifts
            // existing spans when text before them is deleted.
            for (triple in triples) {
                val markerIndex = spanText.indexOf(triple.second)
                if (markerIndex >= 0) {
                    spanText.delete(markerIndex, markerIndex + triple.second.length)
                }
            }

            // The "Area: " heading prefix is stripped from the rendered text. The next search
            // starts at prefixIndex + 1, after the replaced span.
            val headingPrefix = "$district: "
            var prefixIndex = spanText.indexOf(headingPrefix)
            while (prefixIndex >= 0) {
                spanText = spanText.replace(prefixIndex, prefixIndex + headingPrefix.length, "")
                prefixIndex = spanText.indexOf(headingPrefix, prefixIndex + 1)
            }
        }

        // Applied last, over the text that remains once the markers and heading prefixes are gone.
        spanText = applyAppLeavingDialogToLinks(spanText)

        spanText = makePoliceAndRescueHelplinesClickable(spanText)

        return spanText
    }


    /**
     * Adds a tap-to-call span on each standalone match of the fixed emergency phrases and numbers.
     * The call dials exactly the matched text.
     */
    private fun makePoliceAndRescueHelplinesClickable(spannableString: SpannableStringBuilder): SpannableStringBuilder {

        val emergencyHelplines: MutableList<String> = ArrayList()
        emergencyHelplines.add("Police Helpline (15)")
        emergencyHelplines.add("Rescue 1122")
        emergencyHelplines.add("\u067e\u0648\u0644\u06cc\u0633 \u0627\u06cc\u0645\u0631\u062c\u0646\u0633\u06cc")
        emergencyHelplines.add("\u0631\u06cc\u0633\u06a9\u06cc\u0648 1122")
        // The bare numbers come last, so the longer phrases containing them are spanned first. A
        // bare-number match inside a phrase still adds an extra overlapping span. A match inside a
        // longer number, such as a year or a phone number, is skipped.
        emergencyHelplines.add("15")
        emergencyHelplines.add("1122")

        for (eHelpline in emergencyHelplines) {
            // Regex.escape quotes the phrase, so the parentheses in 'Police Helpline (15)' match
            // literally rather than forming a group.
            val eHelplinePattern = Regex("(?<![0-9])" + Regex.escape(eHelpline) + "(?![0-9])")
            var startIndex = eHelplinePattern.find(spannableString)?.range?.first ?: -1
            while (startIndex >= 0) {
                // A ContactActionsManager is created for each match and captured, together with
                // the matched text, by the span's onClick.
                val contactActionsManager = ContactActionsManager(this)
                val helpline = spannableString.subSequence(startIndex, startIndex + eHelpline.length)
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        contactActionsManager.call(helpline.toString())
                    }
                }
                spannableString.setSpan(
                    clickableSpan, startIndex, startIndex + helpline.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The search resumes one character after the last match start, so each occurrence
                // is spanned once.
                startIndex = eHelplinePattern.find(spannableString, startIndex + 1)?.range?.first ?: -1
            }
        }

        return spannableString
    }


    /**
     * Finds every web URL with Patterns.WEB_URL and wraps each one in a span that opens it through
     * ContactActionsManager.openInBrowser.
     */
    private fun applyAppLeavingDialogToLinks(spannableString: SpannableStringBuilder): SpannableStringBuilder {

        // All matches are collected before any span is added; setting spans does not change the
        // text, so the collected strings stay locatable.
        val matcher = Patterns.WEB_URL.matcher(spannableString)
        val links: MutableList<String> = ArrayList()
        while (matcher.find()) {
            links.add(matcher.group())
        }

        var linkIndex = 0
        val contactActionsManager = ContactActionsManager(this)
        // Each link is searched for from the end of the previous one, so a URL that appears twice
        // maps to its first and then its second occurrence, in match order.
        links.forEach { link ->
            linkIndex = spannableString.indexOf(link, linkIndex)
            val linkText = spannableString.subSequence(linkIndex, linkIndex + link.length)
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    contactActionsManager.openInBrowser(linkText.toString())
                }
            }
            spannableString.setSpan(
                clickableSpan, linkIndex, linkIndex + link.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            linkIndex += link.length
        }

        return spannableString
    }


    /**
     * Collects helpline names under each area heading in finalResult and rewrites finalResult in
     * place. Separators in each collected paragraph become spaces, a position marker is inserted
     * after its '<p>', and the plain paragraphs of the area not chosen are removed. Returns a map
     * from area name to triples of name, marker and null.
     */
    private fun parseHelplines(): HashMap<String, MutableList<Triple<String, String, SubService?>>> {

        var helplinesList = HashMap<String, MutableList<Triple<String, String, SubService?>>>()

        val areaNames: MutableList<String> = ArrayList()
        val areaNamesRemove: MutableList<String> = ArrayList()

        // Both areas of the province are always collected in their starred form. The plain form is
        // collected only for the area that matches subScreenTitle, or for the other one if none
        // matches, and the remaining area's plain paragraphs are dropped. For Balochistan with
        // subScreenTitle equal to the Jaffarabad string, areaNames is ⭐Jaffarabad, ⭐Quetta and
        // Jaffarabad, and the Quetta paragraphs are removed.
        when (issueLocationProvince) {
            Province.Balochistan -> {
                areaNames.add("⭐${this.getString(R.string.jaffarabad)}")
                areaNames.add("⭐${this.getString(R.string.quetta)}")

                if (this.getString(R.string.jaffarabad) == subScreenTitle) {
                    areaNames.add(this.getString(R.string.jaffarabad))
                    areaNamesRemove.add(this.getString(R.string.quetta))


                } else {

                    areaNames.add(this.getString(R.string.quetta))
                    areaNamesRemove.add(this.getString(R.string.jaffarabad))
                }
            }
            Province.KhyberPakhtunkhwa -> {
                areaNames.add("⭐${this.getString(R.string.peshawar)}")
                areaNames.add("⭐${this.getString(R.string.mardan)}")

                if (this.getString(R.string.mardan) == subScreenTitle) {
                    areaNames.add(this.getString(R.string.mardan))
                    areaNamesRemove.add(this.getString(R.string.peshawar))


                } else {

                    areaNames.add(this.getString(R.string.peshawar))
                    areaNamesRemove.add(this.getString(R.string.mardan))
                }
            }
            Province.Punjab -> {
                areaNames.add("⭐${this.getString(R.string.vehari)}")
                areaNames.add("⭐${this.getString(R.string.lahore)}")

                if (this.getString(R.string.lahore) == subScreenTitle) {
                    areaNames.add(this.getString(R.string.lahore))
                    areaNamesRemove.add(this.getString(R.string.vehari))


                } else {

                    areaNames.add(this.getString(R.string.vehari))
                    areaNamesRemove.add(this.getString(R.string.lahore))
                }
            }
            else -> {
                areaNames.add("⭐${this.getString(R.string.karachi)}")
                areaNames.add("⭐${this.getString(R.string.hyderabad)}")

                if (this.getString(R.string.hyderabad) == subScreenTitle) {
                    areaNames.add(this.getString(R.string.hyderabad))
                    areaNamesRemove.add(this.getString(R.string.karachi))


                } else {

                    areaNames.add(this.getString(R.string.karachi))
                    areaNamesRemove.add(this.getString(R.string.hyderabad))
                }
            }
        }

        // '<p>⭐Name:' and '<p>Name:' are distinct headings, because the star sits between '<p>'
        // and the name, so starred and plain paragraphs are collected under separate keys.
        for (areaName in areaNames) {
            helplinesList[areaName] =
                mutableListOf()

            val areaHeading = "<p>$areaName:"
            var headingIndex = finalResult.indexOf(areaHeading, 0)
            var searchFrom = 0
            while (headingIndex >= 0) {

                searchFrom = headingIndex + 1

                // Each heading's paragraph must be closed by '</p>'. Names run from after the
                // colon to that tag, with line breaks removed, and are split on the locale's
                // comma. They keep their surrounding spaces here; filterHelplines trims them.
                val paragraphEnd = finalResult.indexOf("</p>", searchFrom)

                val names: List<String> = if (this.userLanguage == this.getString(R.string.lang_ur_code)) {
                    finalResult.substring(headingIndex + areaHeading.length, paragraphEnd).replace("<br />", "").trim().split("،")
                } else {
                    finalResult.substring(headingIndex + areaHeading.length, paragraphEnd).replace("<br />", "").trim().split(",")
                }

                // Blank out the separators and tag the paragraph with its position
                val builder = StringBuilder(finalResult)
                // Both comma kinds become spaces, whatever the locale, so the rendered paragraph
                // shows no separators. The builder keeps the same length, so headingIndex is still
                // valid for the insert below.
                for (j in headingIndex..paragraphEnd) {
                    if (finalResult[j] == ',' || finalResult[j] == '،') {
                        builder.setCharAt(j, ' ')
                    }
                }

                // Inserting "h<index>h" just after "<p>" gives each area paragraph a unique marker,
                // so makeChips can later find the right paragraph before searching for a helpline
                // name. For example, a paragraph at index 120 gets the marker "h120h". The index
                // is taken before insertion, so every marker is unique across paragraphs.
                finalResult = builder.insert(headingIndex + 3, "h$headingIndex" + "h").toString()


                // Every name in the paragraph carries that paragraph's marker, which makeChips
                // uses to search for the name only after the marker.
                for (name: String in names) {

                    helplinesList[areaName]!!.add(
                        Triple(
                            name,
                            "h$headingIndex" + "h",
                            null
                        )
                    )
                }

                // The search resumes from searchFrom = headingIndex + 1 in the string after
                // insertion, so it moves past the paragraph just tagged. This works because the
                // marker was inserted after "<p>", which breaks that occurrence of "<p>Area:".
                headingIndex = finalResult.indexOf(areaHeading, searchFrom)
            }
        }


        // Each removal runs from '<p>Name:' through the closing '</p>', four characters,
        // inclusive. These plain paragraphs of the other area were never tagged, because their
        // name is not in areaNames.
        for (element in areaNamesRemove) {
            val areaHeading = "<p>$element" + ":"
            var headingIndex = finalResult.indexOf(areaHeading, 0)
            var searchFrom = 0
            while (headingIndex >= 0) {
                searchFrom = headingIndex + 1

                val paragraphEnd = finalResult.indexOf("</p>", searchFrom)

                // Drop the paragraph of the other area
                finalResult = finalResult.removeRange(headingIndex, paragraphEnd + 4)

                headingIndex = finalResult.indexOf(areaHeading, searchFrom)
            }
        }

        return helplinesList
    }


    /**
     * The district that an area heading, starred or plain, names. An unknown heading defaults to
     * Peshawar.
     */
    private fun getAreaDistrict(area: String): District =
        when (area.replace("⭐", "")) {
            this.getString(R.string.jaffarabad) -> {
                 District.Jaffarabad
            }
            this.getString(R.string.quetta) -> {
                District.Quetta
            }
            this.getString(R.string.lahore) -> {
                District.Lahore
            }
            this.getString(R.string.vehari) -> {
                District.Vehari
            }
            this.getString(R.string.hyderabad) -> {
                District.Hyderabad
            }
            this.getString(R.string.karachi) -> {
                District.Karachi
            }
            this.getString(R.string.mardan) -> {
                District.Mardan
            }
            else -> {
                District.Peshawar
            }
        }

    /**
     * Resolves each name against the service providers of its area's district and returns the same
     * map with its lists replaced. A fresh ServiceProvidersManager is built and loaded from file
     * for every area key.
     */
    private fun filterHelplines(helplines: HashMap<String, MutableList<Triple<String, String, SubService?>>>): HashMap<String, MutableList<Triple<String, String,
            SubService?>>> {
        for ((area, triples) in helplines) {
            val areaDistrict: District = getAreaDistrict(area)

            serviceProviderManager =
                ServiceProvidersManager(areaDistrict, this)

            serviceProviderManager!!.loadServiceProvidersFromFile()

            val newList = mutableListOf<Triple<String, String, SubService?>>()

            for (triple in triples) {

                // Bullets become the locale's comma and spaces are trimmed before the lookup, so
                // the name matches the rendered text. findSubService may return null, and
                // makeChips then chips the name only if it equals the medical or legal label.
                if (this.userLanguage == this.getString(R.string.lang_ur_code)) {

                    val service = serviceProviderManager!!
                        .findSubService(triple.first.replace("•", "،").trim())
                    newList.add(
                        Triple(
                            triple.first.replace("•", "،").trim(),
                            triple.second,
                            service
                        )
                    )

                } else {

                    val service = serviceProviderManager!!
                        .findSubService(triple.first.replace("•", ",").trim())
                    newList.add(
                        Triple(
                            triple.first.replace("•", ",").trim(), triple.second,
                            service
                        )
                    )
                }

            }

            // Assigns to a key that is already present, replacing the raw list with the resolved
            // one.
            helplines[area] = newList
        }

        return helplines
    }


}
